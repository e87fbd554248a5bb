/*
 * Lists feedback threads with title, content, time and an unread marker. Tapping a row starts
 * FeedbackDetailsActivity with the feedback id, so the context must be an Activity.
 */
package com.telritix.hookupapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.FeedbackDetailsActivity;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.FeedbackBean;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.holder.FeedbackListAdapterHolder;
import com.telritix.hookupapp.utils.TimeUtils;

import java.util.List;

public class FeedbackListAdapter extends BaseRecyclerAdapter<FeedbackBean, FeedbackListAdapterHolder> {


    public FeedbackListAdapter(Context context, List<FeedbackBean> items) {
        super(context, items);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_feedback_list;
    }

    @Override
    protected FeedbackListAdapterHolder createViewHolder(View itemView) {
        return new FeedbackListAdapterHolder(itemView);
    }

    @Override
    protected void onBindItem(FeedbackListAdapterHolder holder, final FeedbackBean item, int position) {
        holder.tvTitle.setText(item.getTitle());
        holder.tvConnect.setText(item.getContent());
        // Only isread 1 shows the unread marker.
        if(item.getIsread() ==1){
            holder.tvUnread.setVisibility(View.VISIBLE);
        }else{
            holder.tvUnread.setVisibility(View.GONE);
        }
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,FeedbackDetailsActivity.class);
                // The details screen receives the thread through the id stored under SELECT_KEY.
                intent.putExtra(IntentExtraDataKeyConfig.SELECT_KEY,item.getId());
                ((Activity)context).startActivity(intent);
            }
        });
        holder.tvConnect.setText(item.getContent());
        // The creation time is formatted for display by TimeUtils.transformTimeInside.
        holder.tvTime.setText(TimeUtils.transformTimeInside(item.getCreatetime()));


    }
}
