package com.telritix.hookupapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The profile page's scrolling root; nested scrolling lets the photo list inside it scroll with it.
 */
public class SmartScrollView extends NestedScrollView {

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
