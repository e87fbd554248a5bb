/*
 * Converts dp to pixels using the application context, and reads the screen's width and height in
 * pixels from the given context's display metrics.
 */
package com.telritix.hookupapp.utils;

import android.content.Context;

import com.telritix.hookupapp.app.App;

public class UIUtil {

    /** dp to px with the application's display density. */
    public static int dip2px(float dpValue) {
        return ObjectUtils.dip2px(App.getInstance(), dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
