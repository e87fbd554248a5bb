package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.dwmessage.DWMessage;

/**
 * 描述:	文本消息
 */

public class TextUIMessage extends UIMessage {

    @Override
    public void save() {

    }

    private static int getNumLength(int num) {
        String length = String.valueOf(num);
        return length.length();
    }

    public TextUIMessage(DWMessage msg) {
        message = msg;
    }

    public TextUIMessage(String text, String userCode) {
        message = new DWMessage(userCode, text, OIMMessageType.Text);
    }

    public String getSummary() {
        return message.msg.getBody();
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(isSelf() ?
                R.color.im_right_text_color : R.color.im_left_text_color));
        textView.setText(message.msg.getBody());
        getBubbleView(holder).addView(textView);
        showStatus(holder);
    }
}
