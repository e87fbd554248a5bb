// Working replacement for com.jcodecraeer.xrecyclerview.SimpleViewSwitcher, written from the app's calls:
// a frame that shows the one view last handed to setView.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleViewSwitcher extends FrameLayout {
    public SimpleViewSwitcher(Context context) { super(context); }
    public SimpleViewSwitcher(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setView(View view) {
        if (getChildCount() > 0) removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
