/*
 * Draws a horizontal track with two thumbs and holds a left and a right value within min..max,
 * with left never above right. toX and toValue convert between values and pixels over the width
 * inside the padding, inset one thumb radius at each end. A touch picks a thumb, moves it to the
 * touched value and reports each change to the listener. setValue sets both values from code and
 * reports them with isFromUser false.
 */
package com.telritix.hookupapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;

/**
 * A bar with two thumbs selecting a range between rsb_min and rsb_max (attributes, default 0 to 100).
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        /**
         * Called on each value change: from drags with isFromUser true, and from setValue with
         * false.
         */
        void onRangeChanged(RangeSeekBar rangeBar, float minValue, float maxValue, boolean isFromUser);

        /** Return false to refuse the drag. */
        boolean onStartTrackingTouch(RangeSeekBar rangeBar, boolean isLeft);

        /**
         * Called on UP or CANCEL, and only for a drag that onStartTrackingTouch accepted.
         */
        void onStopTrackingTouch(RangeSeekBar rangeBar, boolean isLeft);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    /**
     * Read once from the attributes, so the range is fixed for the view's lifetime.
     */
    private final float min, max;
    private float leftValue, rightValue;
    private int dragging; // 0 none, 1 left thumb, 2 right thumb
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        a.recycle();
        leftValue = min;
        rightValue = max;
        // Thumb radius of 12 dp. It also sets the track's end insets and the view's height.
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float minValue, float maxValue) {
        // The left value is clamped into min..max first, then the right into left..max. With
        // 0..100, setValue(80, 30) gives left 80 and right 80.
        leftValue = Math.max(min, Math.min(minValue, max));
        rightValue = Math.max(leftValue, Math.min(maxValue, max));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftValue, rightValue, false);
    }

    /**
     * With paddingLeft 0, radius 24, width 448 and paddingRight 0, the track runs from x 24 to
     * 424, so 50 on 0..100 maps to 24 + 0.5 * 400 = 224.
     */
    private float toX(float value) {
        float start = getPaddingLeft() + radius;
        return start + (value - min) / (max - min) * (getWidth() - getPaddingRight() - radius - start);
    }

    /**
     * Inverse of toX, clamped so that touches beyond either end give min or max.
     */
    private float toValue(float x) {
        float start = getPaddingLeft() + radius;
        float v = min + (x - start) / (getWidth() - getPaddingRight() - radius - start) * (max - min);
        return Math.max(min, Math.min(v, max));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one thumb plus the vertical padding, and the width follows the parent's
        // spec.
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the area inside the padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int theme = ContextCompat.getColor(getContext(), R.color.theme_color);
        paint.setStyle(Paint.Style.FILL);
        // This one stroke width sets the thickness of both track lines and of the thumb rings.
        paint.setStrokeWidth(radius / 4);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.line_color_v));
        // The grey full track is drawn first, and then the selected part between the thumbs is
        // drawn over it in the theme colour.
        canvas.drawLine(toX(min), cy, toX(max), cy, paint);
        paint.setColor(theme);
        canvas.drawLine(toX(leftValue), cy, toX(rightValue), cy, paint);
        for (float value : new float[]{leftValue, rightValue}) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Each thumb is a white disc with a theme-coloured ring. Drawing the ring at half a
            // stroke inside the radius keeps it within the 2 * radius height.
            canvas.drawCircle(toX(value), cy, radius - paint.getStrokeWidth() / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(theme);
            canvas.drawCircle(toX(value), cy, radius - paint.getStrokeWidth() / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit together, the one that can still move.
                float dl = Math.abs(x - toX(leftValue)), dr = Math.abs(x - toX(rightValue));
                // With both thumbs at x 224, a touch at 220 takes the left thumb. A touch at 230
                // takes the right thumb unless right is already at max, and then the left thumb is
                // taken because the right one cannot move any further.
                dragging = dl < dr || (dl == dr && (x < toX(leftValue) || rightValue >= max)) ? 1 : 2;
                // A refused start clears dragging and returns false, so the rest of this gesture
                // is not delivered here.
                if (listener != null && !listener.onStartTrackingTouch(this, dragging == 1)) {
                    dragging = 0;
                    return false;
                }
                // Keeps parents such as scroll views or pagers from taking the gesture while a
                // thumb is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touched point
            case MotionEvent.ACTION_MOVE:
                // After a refused or missing DOWN, MOVE events do nothing.
                if (dragging == 0) return false;
                float v = toValue(x);
                // The thumbs cannot cross: left stops at right, and right stops at left.
                if (dragging == 1) leftValue = Math.min(v, rightValue);
                else rightValue = Math.max(v, leftValue);
                invalidate();
                if (listener != null) listener.onRangeChanged(this, leftValue, rightValue, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop is reported only if a drag was under way. After this, parents may intercept
                // touches again.
                if (dragging != 0 && listener != null) listener.onStopTrackingTouch(this, dragging == 1);
                dragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        // Other actions, such as a second pointer going down, are not consumed.
        return false;
    }
}
