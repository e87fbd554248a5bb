/*
 * View holder base that binds its annotated view fields through xUtils injection on construction.
 */
package com.telritix.hookupapp.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.xutils.x;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View view) {
        super(view);
        x.view().inject(this, view);
    }
}
