/*
 * Lists replies in a feedback thread. A reply with no nickname is shown as "Support" and styled in
 * the theme colour. Other replies go back to the layout's default username colour.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerAdapter;
import com.telritix.hookupapp.bean.FeedbackReplyBean;
import com.telritix.hookupapp.holder.FeedbackReplyAdapterHolder;
import com.telritix.hookupapp.utils.TimeUtils;

import java.util.List;

public class FeedbackReplyAdapter extends BaseRecyclerAdapter<FeedbackReplyBean, FeedbackReplyAdapterHolder> {

    /**
     * Holds the username colours from the layout, kept so recycled rows can be restored after
     * being tinted for Support replies.
     */
    private ColorStateList defaultUsernameColors;


    public FeedbackReplyAdapter(Context context, List<FeedbackReplyBean> items) {
        super(context, items);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_feedback_reply;
    }

    @Override
    protected FeedbackReplyAdapterHolder createViewHolder(View itemView) {
        return new FeedbackReplyAdapterHolder(itemView);
    }

    @Override
    protected void onBindItem(FeedbackReplyAdapterHolder holder, FeedbackReplyBean bean, int position) {
         // This is read once, on the first bind, before any colour is set. The first holder bound
         // is newly created, so this keeps the layout's original colours.
         if (defaultUsernameColors == null) {
             defaultUsernameColors = holder.tvUsername.getTextColors();
         }
         String nickname ;
         if(TextUtils.isEmpty(bean.getNickname())){
             nickname ="Support";
         }else {
             nickname = bean.getNickname();
         }
         holder.tvUsername.setText(nickname);
        holder.tvConnect.setText(bean.getContent());
        holder.tvTime.setText(TimeUtils.transformTimeInside(bean.getCreatetime()));
        // The check is on the displayed name. A reply from a user actually named "Support" gets
        // the same styling as one with an empty nickname.
        if("Support".equals(nickname)){
            holder.tvUsername.setTextColor(ContextCompat.getColor(context,R.color.theme_color));
            holder.tvConnect.setTextColor(ContextCompat.getColor(context,R.color.text_color));

        }else{
            holder.tvUsername.setTextColor(defaultUsernameColors);
            holder.tvConnect.setTextColor(ContextCompat.getColor(context,R.color.text_color_vice));

        }


    }
}
