/*
 * Callback for clicks on a child view inside a list item.
 */
package com.telritix.hookupapp.lib.plugin.loadmore.minterfaces;

import com.telritix.hookupapp.lib.plugin.loadmore.ViewHolder;

public interface OnItemChildClickListener<T> {

    void onItemChildClick(ViewHolder viewHolder, T t, int position);
}
