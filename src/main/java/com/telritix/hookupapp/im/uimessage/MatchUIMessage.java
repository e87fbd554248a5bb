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
 * 描述:	恭喜配对成功消息
 */

public class MatchUIMessage extends UIMessage {
    private static final String TAG = "MatchMessage";

    @Override
    public void save() {

    }

    private static int getNumLength(int num) {
        String length = String.valueOf(num);
        return length.length();
    }

    public MatchUIMessage(DWMessage msg) {
        message = msg;
    }

    public MatchUIMessage(String userCode) {
        message = new DWMessage(userCode, App.getInstance().getString(R.string.summary_match_message), OIMMessageType.Match);
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_system);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.im_left_text_color));
        textView.setText(message.msg.getBody());
        setDesc(context.getString(R.string.from_hookups));
        getBubbleView(holder).addView(textView);
        showStatus(holder);
    }
}
