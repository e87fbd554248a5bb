/*
 * Callback for clicks on an item's swipe menu.
 */
package com.telritix.hookupapp.lib.plugin.loadmore.minterfaces;

import com.telritix.hookupapp.lib.plugin.loadmore.ViewHolder;

public interface OnSwipeMenuClickListener<T> {

    void onSwipMenuClick(ViewHolder viewHolder, T t, int position);
}
