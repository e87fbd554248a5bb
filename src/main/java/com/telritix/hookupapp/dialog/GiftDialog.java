/*
 * Builds a gift popup from its inputs: the picture and name come from GiftUtils and GiftConfig by
 * gift type. An empty userCode selects the sent-gift text with no head image; otherwise the dialog
 * shows the sender's head image and the received-gift text prefixed by the sender's name. Both
 * buttons dismiss the dialog, and Chat then opens a chat through the hosting BaseActivity.
 */
package com.telritix.hookupapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.config.GiftConfig;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.GiftUtils;

/**
 * Shows a gift: the one just sent (no sender) or one received from userCode, with a button to
 * chat with the sender unless showChat is false (as during a call with that user).
 */
public class GiftDialog extends Dialog {

    /**
     * Passes showChat as true, so the chat button depends only on the checks in the full
     * constructor.
     */
    public GiftDialog(Context context, int giftType, String userCode, String nickName, String imageUrl) {
        this(context, giftType, userCode, nickName, imageUrl, true);
    }

    public GiftDialog(final Context context, int giftType, final String userCode, final String nickName, String imageUrl, boolean showChat) {
        super(context, R.style.StarsDialog);
        setContentView(R.layout.dialog_gift);
        ((ImageView) findViewById(R.id.ivGift)).setImageResource(GiftUtils.getGift(giftType));
        SimpleDraweeView sdvHead = (SimpleDraweeView) findViewById(R.id.sdvHead);
        TextView tvGiftMsg = (TextView) findViewById(R.id.tvGiftMsg);
        // The string resource is chosen by the same empty test used below, and the gift name is
        // its format argument.
        String body = context.getString(TextUtils.isEmpty(userCode) ? R.string.gift_dialog_sent : R.string.gift_message_body, GiftConfig.getGiftName(giftType));
        if (TextUtils.isEmpty(userCode)) {
            sdvHead.setVisibility(View.GONE);
            tvGiftMsg.setText(body);
        } else {
            FrescoUtils.showImage(sdvHead, imageUrl, 0);
            tvGiftMsg.setText(nickName + ": " + body);
        }
        View tvChat = findViewById(R.id.tvChat);
        // Chat shows only when all three conditions hold. The instanceof test also guards the cast
        // in the click handler, which is reachable only through this visible button.
        tvChat.setVisibility(showChat && !TextUtils.isEmpty(userCode) && context instanceof BaseActivity ? View.VISIBLE : View.GONE);
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is closed before the chat screen opens.
                dismiss();
                ((BaseActivity) context).openChat(context, userCode, nickName, 0);
            }
        });
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
