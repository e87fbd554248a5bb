/*
 * Adds two things to the AppCompat EditText: onDraw draws a line along the bottom edge, and
 * onTouchEvent catches taps on the right compound drawable. The toggle state lives only in this
 * view and starts false, so the first tap reports true; what the state means is up to the
 * listener.
 */
package com.telritix.hookupapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;

/**
 * EditText drawn with a bottom line. A tap on the right drawable toggles a state (e.g. password
 * shown / hidden) and reports it to the DrawableRightListener.
 */
public class LineEditText extends AppCompatEditText {
    public interface DrawableRightListener {
        void onDrawableRightClick(View view, boolean isClick);
    }

    private final Paint linePaint = new Paint();
    private DrawableRightListener drawableRightListener;
    private boolean rightClicked;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(ContextCompat.getColor(context, R.color.line_color_v));
        linePaint.setStrokeWidth(2);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // A tap counts when the finger lifts within the right drawable's width of the inner right
        // edge. Without a listener or a drawable, every touch gets the normal EditText handling.
        if (drawableRightListener != null && right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            rightClicked = !rightClicked;
            drawableRightListener.onDrawableRightClick(this, rightClicked);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is offset by the scroll, so adding scrollX and scrollY keeps the line at the
        // visible bottom: with height 100 and scrollY 40 it is drawn at y 139.
        float y = getHeight() - 1 + getScrollY();
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
    }
}
