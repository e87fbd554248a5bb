/*
 * Builds one TextView per tag from either of two bean lists, replacing the previous tags each
 * time, and lays them out itself in wrapping rows. onMeasure and onLayout use the same
 * row-breaking rule with the same gap, so the measured size matches the laid-out positions, and a
 * change to one must be made in the other. Every spacing, padding and stroke size comes from gap,
 * which is 8 dp.
 */
package com.telritix.hookupapp.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.bean.UserDetailBean;
import com.telritix.hookupapp.mustache.MustacheBean;

import java.util.List;

/**
 * Shows tags as rounded labels that wrap onto new rows. Tapping a tag reports its position.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private final int gap;
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /** Option tags; the one whose value equals selectValue is shown selected. */
    public void setTagsMustBean(List<MustacheBean> beans, int selectValue) {
        removeAllViews();
        for (MustacheBean bean : beans) {
            // The int is compared as text, so selectValue 3 highlights the bean whose value is
            // "3".
            addTag(bean.getItem(), 0, String.valueOf(selectValue).equals(bean.getValue()));
        }
    }

    /** Profile detail tags: each with its icon, in the theme colour where the bean asks for it. */
    public void setTagsMustBean(List<UserDetailBean> beans) {
        removeAllViews();
        for (UserDetailBean bean : beans) {
            addTag(bean.getText(), bean.getImage(), bean.isNeedThemeColor() || bean.isSignPick());
        }
    }

    private void addTag(String text, int image, boolean highlight) {
        // The index is fixed when the tag is added; because both setters clear the views first, it
        // equals the bean's index in the list that was passed.
        final int position = getChildCount();
        Context context = getContext();
        int color = ContextCompat.getColor(context, highlight ? R.color.theme_color : R.color.text_color_vice);
        TextView tag = new TextView(context);
        tag.setText(text);
        tag.setTextColor(color);
        tag.setGravity(Gravity.CENTER_VERTICAL);
        tag.setPadding(gap * 3 / 2, gap / 2, gap * 3 / 2, gap / 2);
        tag.setSelected(highlight);
        // An image id of 0 means the tag has no icon.
        if (image != 0) {
            tag.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
            tag.setCompoundDrawablePadding(gap / 2);
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(gap * 2);
        // At density 3, gap is 24, which gives 36 px side padding, 12 px top and bottom padding, a
        // 48 px corner radius and a 3 px border; at density 1 the border is 1 px.
        background.setStroke(Math.max(1, gap / 8), color);
        tag.setBackground(background);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) onTagClickListener.onTagClick(position);
            }
        });
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width never wraps, so all tags share one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wrapping needs x > 0, so a tag wider than the row takes a row of its own instead of
            // leaving an empty row above it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // The width is taken before the trailing gap is added, so the last gap of a row does
            // not widen the view. With room 200, gap 10 and tags 120, 70 and 50 wide, the second
            // tag ends at exactly 200 and stays, while the third would end at 260 and wraps.
            width = Math.max(width, x);
            x += gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Same rule as in onMeasure, shifted by the left padding, so rows break at the same
            // tags.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxX) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
