package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.GiftConfig;
import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.dwmessage.DWMessage;

/*
  描述:	礼物信息
 */

public class GiftUIMessage extends UIMessage {
    private static final String TAG = "GiftMessage";
    private boolean isDownloading;

    @Override
    public void save() {

    }

    public GiftUIMessage(DWMessage msg) {
        message = msg;
    }

    public GiftUIMessage(String userCode, String giftType) {
        message = new DWMessage(userCode, giftType, OIMMessageType.Gift);
    }

    private int getGift(int type) {
        if (type == GiftConfig.Type.Gift1.getType())
            return R.drawable.icon_gift_1;
        if (type == GiftConfig.Type.Gift2.getType())
            return R.drawable.icon_gift_2;
        if (type == GiftConfig.Type.Gift3.getType())
            return R.drawable.icon_gift_3;
        if (type == GiftConfig.Type.Gift4.getType())
            return R.drawable.icon_gift_4;
        if (type == GiftConfig.Type.Gift5.getType())
            return R.drawable.icon_gift_5;
        return R.drawable.icon_gift_1;
    }

    private void showSnapshot(Context context, ChatAdapter.ViewHolder holder, String extra, boolean ifLeft) {
        ViewGroup viewGift = (ViewGroup) View.inflate(context, R.layout.include_chat_gift, null);
        if (viewGift != null) {
            int giftType = GiftConfig.Type.Gift5.getType();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    giftType = Integer.parseInt(extra);
                } catch (Exception e) {
                }
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewGift.setLayoutParams(lp);
            ImageView ivGiftIcon = (ImageView) viewGift.findViewById(R.id.ivGiftIcon);
            TextView tvGiftName = (TextView) viewGift.findViewById(R.id.tvGiftName);
            ivGiftIcon.setBackground(ContextCompat.getDrawable(context, getGift(giftType)));
            tvGiftName.setText(String.format(context.getString(R.string.gift_message_body), GiftConfig.getGiftName(giftType)));
            if (ifLeft) {
                tvGiftName.setTextColor(ContextCompat.getColor(context, R.color.im_left_text_color));
            } else {
                tvGiftName.setTextColor(ContextCompat.getColor(context, R.color.im_right_text_color));
            }
            getBubbleView(holder).addView(viewGift);
        }
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_gift);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        if (message.getMsg() != null) {
            showSnapshot(context, holder, message.getMsg().getBody(), !message.isSelf());
            showStatus(holder);
        }
    }
}
