/*
 * Holds the views of one feedback reply: sender name, content and time.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

public class FeedbackReplyAdapterHolder extends BaseRecyclerViewHolder {
    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvUsername;
    @ViewInject(R.id.tvConnectDe)
    public TextView tvConnect;//内容
    @ViewInject(R.id.tvTime)
    public TextView tvTime;//时间
    public FeedbackReplyAdapterHolder(View itemView) {
        super(itemView);
    }
}
