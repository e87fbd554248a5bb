/*
 * Builds one equal-width tab per CustomTabEntity. Each tab is a FrameLayout with an icon-and-title
 * column at child 0 and a red count badge at child 1. updateTabs, showMsg and hideMsg find views
 * by these child positions, so they must match what setTabData builds. Tapping another tab selects
 * it and then calls onTabSelect, while tapping the current tab calls onTabReselect only.
 * setCurrentTab recolours the tabs without notifying the listener.
 */
package com.telritix.hookupapp.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.widget.tablayout.listener.CustomTabEntity;
import com.telritix.hookupapp.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Bottom tab bar: equal-width tabs with an icon (selected/unselected), an optional title and a red
 * point showing an unread count (over 99 shows "99+").
 */
public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final float density;
    /**
     * Starts at 0. An index matching no tab leaves every tab drawn as unselected.
     */
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces all tabs and rebuilds their views, so any badges shown before are lost. currentTab
     * is kept.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            // A final copy, so each click listener keeps its own index.
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // The icon is 28 dp square at index 0 of the column, and the title is at index 1.
            content.addView(icon, new LayoutParams((int) (28 * density), (int) (28 * density)));
            TextView title = new TextView(getContext());
            title.setTextSize(11);
            title.setText(tabEntities.get(i).getTabTitle());
            // An empty or null title hides the text and leaves an icon-only tab, but the TextView
            // stays at index 1 for updateTabs.
            title.setVisibility(TextUtils.isEmpty(tabEntities.get(i).getTabTitle()) ? GONE : VISIBLE);
            content.addView(title);
            tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // The badge is child 1 of the tab, the index showMsg and hideMsg use to find it.
            TextView point = new TextView(getContext());
            point.setTextColor(Color.WHITE);
            point.setTextSize(10);
            point.setGravity(Gravity.CENTER);
            point.setMinWidth((int) (16 * density));
            point.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            GradientDrawable red = new GradientDrawable();
            red.setColor(ContextCompat.getColor(getContext(), R.color.alert));
            // A corner radius of 8 dp on a 16 dp height gives a circle for one digit and a pill
            // for longer text.
            red.setCornerRadius(8 * density);
            point.setBackground(red);
            point.setVisibility(GONE);
            FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    (int) (16 * density), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            // The left margin moves the badge right from top-centre, towards the icon's upper
            // right.
            pointParams.leftMargin = (int) (22 * density);
            tab.addView(point, pointParams);
            tab.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is applied before the listener runs, so the listener sees the
                    // new state.
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(v, position);
                    } else if (listener != null) {
                        listener.onTabReselect(v, position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab the same share of the bar.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Applies the selected or unselected icon and title colour to the new views.
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    private void updateTabs() {
        // Runs to the smaller of the view count and the entity count.
        for (int i = 0; i < getChildCount() && i < tabEntities.size(); i++) {
            LinearLayout content = (LinearLayout) ((FrameLayout) getChildAt(i)).getChildAt(0);
            boolean selected = i == currentTab;
            ((ImageView) content.getChildAt(0)).setImageResource(selected
                    ? tabEntities.get(i).getTabSelectedIcon() : tabEntities.get(i).getTabUnselectedIcon());
            ((TextView) content.getChildAt(1)).setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.theme_color : R.color.text_color_vice));
        }
    }

    /** Shows the red point on tab position with the count num. */
    public void showMsg(int position, int num) {
        if (position >= getChildCount()) return;
        TextView point = (TextView) ((FrameLayout) getChildAt(position)).getChildAt(1);
        // 150 shows "99+" and 7 shows "7". A count of 0 shows "0" and the badge stays visible.
        point.setText(num > 99 ? "99+" : String.valueOf(num));
        point.setVisibility(VISIBLE);
    }

    /**
     * Only hides the badge and leaves its text as it is.
     */
    public void hideMsg(int position) {
        if (position >= getChildCount()) return;
        ((FrameLayout) getChildAt(position)).getChildAt(1).setVisibility(GONE);
    }
}
