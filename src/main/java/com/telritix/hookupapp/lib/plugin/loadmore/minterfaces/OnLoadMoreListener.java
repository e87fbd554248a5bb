/*
 * Callback to request the next page of data, or a reload.
 */
package com.telritix.hookupapp.lib.plugin.loadmore.minterfaces;

public interface OnLoadMoreListener {

    void onLoadMore(boolean isReload);
}
