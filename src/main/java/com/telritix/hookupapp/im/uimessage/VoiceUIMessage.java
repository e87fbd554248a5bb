/*
 * Shows a voice chat message as a row holding an animated speaker icon and a duration label, and
 * plays the stored audio when the bubble is tapped. The message body holds the length as text, and
 * the audio bytes are kept on the message itself. showMessage builds the row, mirrored for sent
 * and received messages, and playAudio switches between starting and stopping playback. Playback
 * writes the bytes to a temp file and streams that file through the shared MediaUtil player, whose
 * stop callback rewinds the icon animation.
 */
package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.adapter.ChatAdapter;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.utils.FileUtil;
import com.telritix.hookupapp.utils.UIUtil;
import com.telritix.hookupapp.utils.im.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceUIMessage extends UIMessage {
    private static final String TAG = "VoiceMessage";

    public VoiceUIMessage(DWMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_voice);
    }

    public VoiceUIMessage(String toChatUsername, long length, byte[] voice) {
        // The length is stored in the body as its decimal string, which showMessage later parses
        // back, so 7 becomes "7".
        message = new DWMessage(toChatUsername, length + "", voice, OIMMessageType.Sound);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        final ImageView imageView = new ImageView(context);
        // These backgrounds must be animation drawables, or the cast on the next line throws
        // ClassCastException.
        imageView.setBackgroundResource(message.isSelf() ? R.drawable.im_right_voice : R.drawable.im_left_voice);
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(isSelf() ? R.color.im_right_text_color : R.color.im_left_text_color));
        // The label is the raw body followed by a seconds mark, so a body of "7" shows as 7’.
        textView.setText(String.valueOf(message.msg.getBody() + "’"));

        // Bubble width follows the voice length in seconds, between 20 and 100
        int len = 20;
        // Each length maps to twice its value in dp. A body of "7" stays at 20, giving 40 dp. "45"
        // gives 90 dp. "300" is capped at 100, giving 200 dp. A body that is not a number falls
        // back to 20.
        if (!TextUtils.isEmpty(message.msg.getBody())) {
            try {
                int parsedLen = Integer.parseInt(message.msg.getBody());
                if (parsedLen > 20) {
                    len = Math.min(parsedLen, 100);
                }
            } catch (NumberFormatException e) {
                len = 20;
            }
        }
        textView.setWidth(UIUtil.dip2px(len * 2));

        // The icon is 14 by 18 dp, converted to pixels with the device's display metrics.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams textParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(width, height);
        // Sent messages put the label first and the icon after it, and received messages the
        // reverse. Both use a 10 px gap, since setMargins takes raw pixels, not dp.
        if (message.isSelf()) {
            linearLayout.addView(textView);
            imageParam.setMargins(10, 0, 0, 0);
            imageView.setLayoutParams(imageParam);
            linearLayout.addView(imageView);
        } else {
            imageView.setLayoutParams(imageParam);
            linearLayout.addView(imageView);
            textParm.setMargins(10, 0, 0, 0);
            textView.setLayoutParams(textParm);
            linearLayout.addView(textView);
        }

        // Here the row is fully built first and only added to the bubble after resetView.
        resetView(holder);
        getBubbleView(holder).addView(linearLayout);
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's animation, so each tap toggles the icon of the
                // bubble that was tapped.
                playAudio(animationDrawable);
            }
        });
        showStatus(holder);
    }

    @Override
    public void save() {

    }

    private void playAudio(final AnimationDrawable animationDrawable) {
        try {
            // A running animation is read as this message playing, so the tap stops the shared
            // player and rewinds the icon to its first frame.
            if (animationDrawable.isRunning()) {
                MediaUtil.getInstance().stop();
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            } else {
                // The bytes go to a fresh temp audio file, which is closed in finally before being
                // reopened for reading, so the player is handed a fully written file.
                File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(message.msg.getVoice());
                } finally {
                    fos.close();
                }
                FileInputStream is = new FileInputStream(file);
                MediaUtil.getInstance().play(is);
                animationDrawable.start();

                // When the player reports onStop, the animation stops and returns to its first
                // frame, the same as the manual stop branch above.
                MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                    @Override
                    public void onStop() {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                });
            }
        } catch (IOException e) {
            // Failures while writing or opening the file are only logged. The animation is not
            // started, because start() comes after those steps.
            Log.e(TAG, "Failed to play voice message", e);
        }
    }
}
