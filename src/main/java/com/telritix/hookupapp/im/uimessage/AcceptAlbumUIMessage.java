package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.dwmessage.DWMessage;

/**
 * 描述:	收到同意相册消息
 */

public class AcceptAlbumUIMessage extends UIMessage {
    private static final String TAG = "AcceptAlbumMessage";

    private static int getNumLength(int num) {
        String length = String.valueOf(num);
        return length.length();
    }

    @Override
    public void save() {
        
    }

    public AcceptAlbumUIMessage(DWMessage msg) {
        message = msg;
    }

    public AcceptAlbumUIMessage(String userCode) {
        message = new DWMessage(userCode, App.getInstance().getString(R.string.summary_accept_album_message), OIMMessageType.AcceptAlbum);
    }

    public String getSummary() {
        return App.getInstance().getString(R.string.summary_system);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setText(message.msg.getBody());
        setDesc(context.getString(R.string.from_hookups));
        getBubbleView(holder).addView(textView);
        showStatus(holder);
    }
}
