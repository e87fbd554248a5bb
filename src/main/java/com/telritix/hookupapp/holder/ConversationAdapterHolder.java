/*
 * Holds the views of one conversation row: the row container, avatar, name, message time, last
 * message and unread count.
 */
package com.telritix.hookupapp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseRecyclerViewHolder;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：与我联系的item的ViewHolder
 */

public class ConversationAdapterHolder extends BaseRecyclerViewHolder {
    @ViewInject(R.id.item)
    public LinearLayout item;
    @ViewInject(R.id.avatar)
    public SimpleDraweeView avatar;//女用户头像
    @ViewInject(R.id.name)
    public TextView tvName;//女用户名
    @ViewInject(R.id.message_time)
    public TextView time;//消息时间
    @ViewInject(R.id.last_message)
    public TextView lastMessage;//消息内容
    @ViewInject(R.id.unread_num)
    public TextView unread;//未读数量

    public ConversationAdapterHolder(View itemView) {
        super(itemView);
    }
}
