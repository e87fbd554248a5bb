/*
 * Recording indicator inflated from voice_sending_view and hidden when created. showRecording
 * starts an endless fade on the microphone icon and release stops it. Neither call changes the
 * view's visibility, so the caller shows and hides it.
 */
package com.telritix.hookupapp.view.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.telritix.hookupapp.R;

/**
 * Shown while a voice message is being recorded: a pulsing microphone and a hint.
 */
public class VoiceSendingView extends LinearLayout {

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.voice_sending_view, this);
        setVisibility(GONE);
    }

    public void showRecording() {
        // Alpha goes from 1 to 0.3 in 500 ms and REVERSE brings it back, so one full pulse takes a
        // second and repeats until release.
        Animation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.voice_sending_icon).startAnimation(pulse);
    }

    public void release() {
        findViewById(R.id.voice_sending_icon).clearAnimation();
    }
}
