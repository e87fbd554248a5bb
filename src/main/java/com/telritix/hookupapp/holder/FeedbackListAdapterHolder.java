/*
 * Holds the views of one feedback list row: the row container, title, unread count, content and
 * time.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

public class FeedbackListAdapterHolder extends BaseRecyclerViewHolder {
    /**
     * rlItem is the row container.
     */
    @ViewInject(R.id.rlItem)
    public RelativeLayout rlItem;
    @ViewInject(R.id.tvTitle)
    public TextView tvTitle;//内容
    @ViewInject(R.id.tvUnread)
    public TextView tvUnread;//未读数量
    @ViewInject(R.id.tvConnect)
    public TextView tvConnect;//内容
    @ViewInject(R.id.tvTime)
    public TextView tvTime;//时间
    public FeedbackListAdapterHolder(View itemView) {
        super(itemView);
    }
}
