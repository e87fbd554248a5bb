package com.telritix.hookupapp.view.likeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;

/**
 * A toggle image button: a tap flips it between liked and unliked, shows the like_drawable or
 * unlike_drawable attribute (default: the platform's star on/off; the view is also selected while
 * liked) and tells the OnLikeListener. A disabled button ignores taps.
 */
public class LikeButton extends AppCompatImageView implements View.OnClickListener {
    private final Drawable likeDrawable, unlikeDrawable;
    private boolean liked;
    private int iconSize;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LikeButton);
        Drawable like = a.getDrawable(R.styleable.LikeButton_like_drawable);
        Drawable unlike = a.getDrawable(R.styleable.LikeButton_unlike_drawable);
        likeDrawable = like != null ? like : ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_on);
        unlikeDrawable = unlike != null ? unlike : ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_off);
        a.recycle();
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(this);
        setLiked(false);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setSelected(liked);
        setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }

    public boolean isLiked() {
        return liked;
    }

    /** Sets the button's width and height in dp. */
    public void setIconSizeDp(int dp) {
        iconSize = (int) (dp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (iconSize > 0) setMeasuredDimension(iconSize, iconSize);
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) return;
        setLiked(!liked);
        if (liked) {
            setScaleX(0.7f);
            setScaleY(0.7f);
            animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        }
        if (onLikeListener != null) {
            if (liked) onLikeListener.liked(this);
            else onLikeListener.unLiked(this);
        }
    }

    /** Stops the running animation and drops the listener; called when the page goes away. */
    public void deinit() {
        animate().cancel();
        onLikeListener = null;
    }
}
