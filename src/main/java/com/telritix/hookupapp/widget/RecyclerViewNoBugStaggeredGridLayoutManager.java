package com.telritix.hookupapp.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that swallows RecyclerView's "Inconsistency detected"
 * IndexOutOfBoundsException raised when the data changes between a notify and the next layout.
 */
public class RecyclerViewNoBugStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public RecyclerViewNoBugStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
