package com.telritix.hookupapp.view;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A grid of spanCount columns (or rows) for lists placed inside scrolling pages; needs no Context.
 */
public class ScrollGridLayoutManager extends StaggeredGridLayoutManager {

    public ScrollGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
