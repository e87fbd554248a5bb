/*
 * Shows a video chat message as a fixed-size thumbnail with a centred play icon, and opens
 * VideoPlayActivity when the bubble is tapped. A message either wraps an existing DWMessage or is
 * built for sending from a local video path and a thumbnail path. showMessage resets the bubble,
 * draws the snapshot, shows the status and then wires the click. Both the thumbnail and the click
 * choose remote or local handling by whether the path contains "http".
 */
package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.VideoPlayActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.utils.FileUtil;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UIUtil;

public class VideoUIMessage extends UIMessage {

    public VideoUIMessage(DWMessage message) {
        this.message = message;
    }

    private static final String TAG = "VideoMessage";

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_video);
    }

    public VideoUIMessage(String toChatUsername, String localFilePath, String localVideoThumbPath) {
        // For outgoing video, the recipient, the local file path and the local thumbnail path are
        // wrapped into a new DWMessage of type Video.
        message = new DWMessage(toChatUsername, localFilePath, localVideoThumbPath, OIMMessageType.Video);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        resetView(holder);
        showSnapshot(holder, message.getMsg().getImageUrl());
        showStatus(holder);
        setVideoEvent(holder, message.getMsg().getVideoUrl(), context);
    }

    @Override
    public void save() {
    }

    private void showSnapshot(ChatAdapter.ViewHolder holder, String ImageUrl) {
        // With no thumbnail URL nothing is added, not even the play icon.
        if (TextUtils.isEmpty(ImageUrl)) return;
        SimpleDraweeView draweeView = new SimpleDraweeView(App.getInstance());
        // The thumbnail is always 200 by 200 dp, whatever the video's aspect ratio.
        draweeView.setLayoutParams(new RelativeLayout.LayoutParams(UIUtil.dip2px(200), UIUtil.dip2px(200)));
        // A value containing "http" anywhere is treated as remote and loaded as a thumbnail.
        // Anything else, such as a thumbnail just recorded before sending, is loaded as a local
        // file path.
        if (ImageUrl.contains("http")) {
            FrescoUtils.showThumb(draweeView, ImageUrl, true, 0);
        } else {
            FrescoUtils.showLocalImage(draweeView, ImageUrl, true);
        }
        getBubbleView(holder).addView(draweeView);

        ImageView imageView = new ImageView(App.getInstance());
        imageView.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_video_play));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(45), UIUtil.dip2px(45));
        layoutParams.height = UIUtil.dip2px(45);
        layoutParams.width = UIUtil.dip2px(45);
        // The 45 dp play icon is added after the thumbnail, so it draws on top of it, centred in
        // the bubble.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        getBubbleView(holder).addView(imageView, layoutParams);
    }

    private void setVideoEvent(ChatAdapter.ViewHolder holder, final String videoUrl, final Context context) {
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null URL makes the tap do nothing. An empty string is not caught here, so it
                // goes to the local branch.
                if (videoUrl == null) return;
                if (videoUrl.contains("http")) {
                    showVideo(videoUrl, context);
                } else {
                    // Values that are not remote are mapped through FileUtil.getCacheFilePath
                    // rather than played as stored.
                    showVideo(FileUtil.getCacheFilePath(videoUrl), context);
                }
            }
        });
    }

    private void showVideo(String url, Context context) {
        // Without a context no player can be started, so the tap is dropped.
        if (context == null) return;
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // The player receives the remote URL or the resolved local path under the SHOW_VIDEO_URL
        // extra key.
        intent.putExtra(IntentExtraDataKeyConfig.SHOW_VIDEO_URL, url);
        context.startActivity(intent);
    }
}
