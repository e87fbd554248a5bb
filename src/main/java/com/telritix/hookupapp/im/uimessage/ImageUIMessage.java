package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.SystemUtils;
import com.telritix.hookupapp.utils.UIUtil;

/**
 * 描述:	图片
 */

public class ImageUIMessage extends UIMessage {
    private static final String TAG = "ImageMessage";
    private boolean isDownloading;

    @Override
    public void save() {

    }

    public ImageUIMessage(DWMessage msg) {
        message = msg;
    }

    public ImageUIMessage(String userCode, String url) {
        message = new DWMessage(userCode, url);
    }

    private void showSnapshot(final ChatAdapter.ViewHolder holder, String[] mediaUrls) {
        if (mediaUrls == null || mediaUrls.length == 0) {
            return;
        }
        SimpleDraweeView ImageContent = new SimpleDraweeView(App.getInstance());
        ImageContent.setId(View.generateViewId());
        ImageContent.setLayoutParams(new RelativeLayout.LayoutParams(UIUtil.dip2px(200), UIUtil.dip2px(200)));
        if (mediaUrls[0].contains("http")) {
            FrescoUtils.showThumb(ImageContent, mediaUrls[0], true, 0);
        } else {
            FrescoUtils.showLocalImage(ImageContent, mediaUrls[0], true);
        }
        getBubbleView(holder).addView(ImageContent);
        if (mediaUrls.length > 1) {
            TextView textView = new TextView(App.getInstance());
            textView.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.bg_round));
            textView.setText(mediaUrls.length + "");
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(UIUtil.dip2px(10), UIUtil.dip2px(4), UIUtil.dip2px(10), UIUtil.dip2px(4));
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_color));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(UIUtil.dip2px(5), UIUtil.dip2px(5),
                    UIUtil.dip2px(5), UIUtil.dip2px(5));
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ImageContent.getId());
            getBubbleView(holder).addView(textView, layoutParams);
        }
    }

    /**
     * 设置点击打开网络图片浏览
     */
    private void setVideoEvent(final ChatAdapter.ViewHolder holder, final String[] path, final Context context) {
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (path != null && path.length > 0 && path[0].contains("http")) {
                    SystemUtils.ImageBrower(context, 0, path);
                }
            }
        });
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_image);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        if (message.getMsg() != null && !TextUtils.isEmpty(message.getMsg().getImageUrl())) {
            final String[] path = message.getMsg().getImageUrl().split(",");
            if (path != null && path.length > 0) {
                showSnapshot(holder, path);
                showStatus(holder);
                setVideoEvent(holder, path, context);
            }
        }
    }
}
