/*
 * Builds a padded, centred TextView whose background colour marks the style. show adds it to the
 * top of the activity's content frame and removes it again after DURATION. makeText only builds
 * the bar, and nothing appears until show is called.
 */
package com.telritix.hookupapp.view.toastmsg;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;

/**
 * A message bar shown for a moment over the top of an activity's content.
 */
public class ToastMessage {
    public static final int STYLE_ALERT = 0;
    public static final int STYLE_INFO = 1;
    /**
     * Milliseconds the bar stays before it is removed.
     */
    private static final long DURATION = 2500;

    private final Activity activity;
    private final TextView view;

    private ToastMessage(Activity activity, CharSequence text, int style) {
        this.activity = activity;
        view = new TextView(activity);
        // 12 dp in pixels: at density 2 that is 24 px on each side.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ContextCompat.getColor(activity, R.color.white));
        // Any style other than STYLE_ALERT, STYLE_INFO included, gets the theme colour.
        view.setBackgroundColor(ContextCompat.getColor(activity, style == STYLE_ALERT ? R.color.alert : R.color.theme_color));
        view.setText(text);
    }

    public static ToastMessage makeText(Activity activity, CharSequence text, int style) {
        return new ToastMessage(activity, text, style);
    }

    public void show() {
        final ViewGroup root = activity.findViewById(android.R.id.content);
        // With no content frame, or a finishing activity, nothing is added and no removal is
        // scheduled.
        if (root == null || activity.isFinishing())
            return;
        // TOP gravity in FrameLayout params pins the bar to the top edge, at full width and as
        // tall as its text.
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The removal is posted on the bar's own view, so it runs on the UI thread 2500 ms later.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(view);
            }
        }, DURATION);
    }
}
