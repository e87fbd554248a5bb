package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.view.View;

import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.dwmessage.DWMessage;

/**
 * A custom (type Custom) message: it carries data between the apps and is not shown, neither in
 * the chat nor as a conversation's last message.
 */
public class CustomUIMessage extends UIMessage {

    public CustomUIMessage(DWMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.GONE);
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }
}
