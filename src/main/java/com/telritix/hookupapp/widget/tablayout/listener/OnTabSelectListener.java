package com.telritix.hookupapp.widget.tablayout.listener;

import android.view.View;

/**
 * Told, with the tab's view, when the user taps another tab or the current one again.
 */
public interface OnTabSelectListener {
    void onTabSelect(View view, int position);

    void onTabReselect(View view, int position);
}
