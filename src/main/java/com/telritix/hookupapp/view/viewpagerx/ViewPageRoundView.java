/*
 * Draws one dot per page of a ViewPager and highlights the selected page's dot. attach2ViewPage
 * sets the dot count and registers a listener that records the selected position and redraws.
 * Measuring and drawing both space the dots four radii apart. The count is the one passed in and
 * is not read from the pager's adapter.
 */
package com.telritix.hookupapp.view.viewpagerx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.telritix.hookupapp.R;

/**
 * Page indicator: one dot per page, the current page's dot in the theme colour.
 */
public class ViewPageRoundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3 dp, converted to pixels once at construction.
     */
    private final float radius;
    private int count, current;
    private ViewPager viewPager;
    /**
     * Only selection changes are handled and scroll offsets are ignored, so the highlight jumps
     * rather than slides.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public ViewPageRoundView(Context context) {
        this(context, null);
    }

    public ViewPageRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void attach2ViewPage(ViewPager viewPager, int count) {
        // Unregisters from the previous pager so the view follows only one pager at a time.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(pageListener);
        this.viewPager = viewPager;
        this.count = count;
        // Starts from the pager's current page so the highlight is right before any page change.
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(pageListener);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot four radii wide. With 5 dots at radius 6 px that is 120 px plus
        // padding, and the height is one slot, 24 px, plus padding.
        int w = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = radius * 4;
        // Centres the row. With width 200, step 24 and 5 dots, x = (200 - 120) / 2 + 12 = 52, the
        // first dot's centre. Padding is not used here.
        float x = (getWidth() - step * count) / 2 + step / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The selected dot takes theme_color and the others line_color_v.
            paint.setColor(ContextCompat.getColor(getContext(), i == current ? R.color.theme_color : R.color.line_color_v));
            canvas.drawCircle(x + i * step, cy, radius, paint);
        }
    }
}
