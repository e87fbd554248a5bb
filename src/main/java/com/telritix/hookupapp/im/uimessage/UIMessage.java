package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.ImType.OIMMessageStatus;
import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.TimeUtils;

import java.util.Date;

/**
 * A message as the chat list draws it. Subclasses fill the bubble that getBubbleView picks (right
 * for own messages, left for the other side's). Ordered by time; equal when the message id is.
 */
public abstract class UIMessage implements Comparable<UIMessage> {
    /** A time line is shown above a message sent more than this after the one before it. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected DWMessage message;
    private boolean hasTime;
    private String desc;

    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context context);

    public abstract String getSummary();

    public abstract void save();

    public DWMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public boolean isSendFail() {
        return message.msg.getStatus() == OIMMessageStatus.SendFail.value();
    }

    public void setHasTime(DWMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** Shows the time line, the description and the side of this message; returns its bubble. */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder) {
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        holder.systemMessage.setText(TimeUtils.transformTimeInside(new Date(message.timestamp())));
        boolean self = isSelf();
        holder.leftPanel.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(self ? View.VISIBLE : View.GONE);
        holder.leftDesc.setVisibility(!self && !TextUtils.isEmpty(desc) ? View.VISIBLE : View.GONE);
        holder.rightDesc.setVisibility(self && !TextUtils.isEmpty(desc) ? View.VISIBLE : View.GONE);
        (self ? holder.rightDesc : holder.leftDesc).setText(desc);
        if (self) {
            if (App.getUser_2() != null)
                FrescoUtils.showThumb(holder.rightAvatar, App.getUser_2().getHeadimage(), App.getUser_2().getGender());
            return holder.rightMessage;
        }
        FrescoUtils.showThumb(holder.leftAvatar, message.getConversation().getHeadImage(), message.getConversation().getGender());
        return holder.leftMessage;
    }

    /** Empties the bubble before it is filled again (rows are reused). */
    public void clearView(ChatAdapter.ViewHolder holder) {
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    public void resetView(ChatAdapter.ViewHolder holder) {
        clearView(holder);
    }

    /** Sending spinner or error icon (tap to resend), own messages only. */
    public void showStatus(ChatAdapter.ViewHolder holder) {
        int status = message.msg.getStatus();
        holder.sending.setVisibility(isSelf() && status == OIMMessageStatus.Sending.value() ? View.VISIBLE : View.GONE);
        holder.error.setVisibility(isSelf() && status == OIMMessageStatus.SendFail.value() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int compareTo(UIMessage o) {
        return Long.compare(message.timestamp(), o.message.timestamp());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UIMessage && message.getMessageId() != null
                && message.getMessageId().equals(((UIMessage) o).message.getMessageId());
    }

    @Override
    public int hashCode() {
        return message.getMessageId() == null ? 0 : message.getMessageId().hashCode();
    }
}
