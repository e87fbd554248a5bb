package com.telritix.hookupapp.view.viewpagerx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager of the payment and profile pages: a tap that does not turn into a swipe counts as a
 * click on the pager itself (ViewPager alone would swallow it).
 */
public class PaymentViewPager extends ViewPager {
    private float downX, downY;

    public PaymentViewPager(Context context) {
        super(context);
    }

    public PaymentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && hasOnClickListeners()
                && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
            performClick();
        }
        return handled;
    }
}
