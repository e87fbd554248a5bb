/*
 * The children inflated from the layout become the content in onFinishInflate, and at most one
 * state view is added beside them at a time. Every show call goes through showState, which removes
 * the old state view. It then shows either the content, when there is no state view, or the new
 * state view centred over the hidden content.
 */
package com.telritix.hookupapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telritix.hookupapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one state over its area: loading, network error (retry on click), a custom layout (e.g.
 * an empty list), or the content (the children it holds in its layout; with none it hides).
 */
public class UILoadingView extends FrameLayout {
    private final List<View> contentViews = new ArrayList<>();
    private View stateView;
    private int customLayoutId;
    private int errorLayoutId;

    public UILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present when inflation finishes count as content; views added later, state
        // views included, never join this list.
        for (int i = 0; i < getChildCount(); i++)
            contentViews.add(getChildAt(i));
    }

    public void setCustomLayoutId(int layoutId) {
        customLayoutId = layoutId;
    }

    public void setErrorLayoutId(int layoutId) {
        errorLayoutId = layoutId;
    }

    public void showContent() {
        showState(null, null);
        // With no content children the whole view hides instead of showing an empty area.
        setVisibility(contentViews.isEmpty() ? GONE : VISIBLE);
    }

    public void showLoading() {
        ProgressBar progressBar = new ProgressBar(getContext());
        showState(progressBar, null);
    }

    public void showNetworkError(OnClickListener retry) {
        View view;
        if (errorLayoutId != 0) {
            view = LayoutInflater.from(getContext()).inflate(errorLayoutId, this, false);
        } else {
            TextView textView = new TextView(getContext());
            textView.setText(R.string.system_network_error);
            view = textView;
        }
        showState(view, retry);
    }

    public void showCustom() {
        showCustom(customLayoutId, null);
    }

    public void showCustom(OnClickListener listener) {
        showCustom(customLayoutId, listener);
    }

    public void showCustom(int layoutId, OnClickListener listener) {
        // Layout id 0 shows a blank view, which still hides the content and can take the click
        // listener.
        showState(layoutId == 0 ? new View(getContext()) : LayoutInflater.from(getContext()).inflate(layoutId, this, false), listener);
    }

    private void showState(View view, OnClickListener listener) {
        if (stateView != null)
            removeView(stateView);
        stateView = view;
        for (View content : contentViews)
            content.setVisibility(view == null ? VISIBLE : GONE);
        if (view == null)
            return;
        setVisibility(VISIBLE);
        if (listener != null)
            view.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Views inflated with this as parent keep their layout's width and height, but their
        // gravity is always replaced by centre; views built in code get wrap-content size.
        if (view.getLayoutParams() != null)
            params = new LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height, Gravity.CENTER);
        addView(view, params);
    }
}
