package com.telritix.hookupapp.lib.plugin.loadmore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list item holder passed to the load-more list's click listeners.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
