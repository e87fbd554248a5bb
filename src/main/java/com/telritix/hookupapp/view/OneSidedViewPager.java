/*
 * Checks each touch event before the normal ViewPager handling; a blocked move event is neither
 * intercepted nor handled, so the pager does not follow it. The down event of each gesture stores
 * its start x in initialX.
 */
package com.telritix.hookupapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that lets the user swipe only in the allowed direction (left = towards the next page).
 */
public class OneSidedViewPager extends ViewPager {
    public enum SwipeDirection {all, left, right, none}

    private SwipeDirection direction = SwipeDirection.all;
    private float initialX;

    public OneSidedViewPager(Context context) {
        super(context);
    }

    public OneSidedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    private boolean allowed(MotionEvent ev) {
        if (direction == SwipeDirection.all) return true;
        if (direction == SwipeDirection.none) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = ev.getX();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float diffX = ev.getX() - initialX;
            // With initialX 300, a move to x 250 gives diffX -50, which left allows; a move to 350
            // is allowed only for right.
            return direction == SwipeDirection.left ? diffX < 0 : diffX > 0;
        }
        // Up, cancel and other actions pass through, so a gesture can end normally.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowed(ev) && super.onTouchEvent(ev);
    }
}
