/*
 * Item click callback that also receives the item's view type.
 */
package com.telritix.hookupapp.lib.plugin.loadmore.minterfaces;

import com.telritix.hookupapp.lib.plugin.loadmore.ViewHolder;

public interface OnMultiItemClickListeners<T> {

    void onItemClick(ViewHolder viewHolder, T t, int type, int position);
}
