package com.telritix.hookupapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose icon can be drawn in one fixed color (BaseActivity's toolbar back icon).
 */
public class TintImageView extends AppCompatImageView {
    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedColor(int color) {
        setColorFilter(color);
    }
}
