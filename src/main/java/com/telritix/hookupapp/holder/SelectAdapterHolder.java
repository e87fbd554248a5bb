/*
 * Holds the single title TextView of one entry in a selection list, assigned by xUtils view
 * injection from ite_select_list_tv_title.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

public class SelectAdapterHolder extends BaseRecyclerViewHolder {

    @ViewInject(R.id.ite_select_list_tv_title)
    public TextView ite_select_list_tv_title;

    public SelectAdapterHolder(View view){
        super(view);
    }
}
