/*
 * Callback for a click on a whole list item.
 */
package com.telritix.hookupapp.lib.plugin.loadmore.minterfaces;

import com.telritix.hookupapp.lib.plugin.loadmore.ViewHolder;

public interface OnItemClickListener<T> {

    void onItemClick(ViewHolder viewHolder, T t, int position);
}
