// Working replacement for com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView, written
// from the app's calls: an indeterminate spinner in the given colour (one style, whatever the indicator id).
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context) { this(context, null); }
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setIndicatorColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /** Selects the animation style; only the spinner is drawn here, so the id is kept but not used. */
    public void setIndicatorId(int indicatorId) {
    }
}
