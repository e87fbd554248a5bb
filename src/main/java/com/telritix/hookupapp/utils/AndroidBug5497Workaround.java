/*
 * Keeps a view's layout-params height equal to the bottom edge of the window's visible display
 * frame. assistActivity builds an instance that registers a global-layout listener on the view. On
 * each layout pass the bottom is measured again, and only a changed value is written into the
 * view's layout params before a new layout is requested.
 */
package com.telritix.hookupapp.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {
    // To use this class, simply invoke assistActivity() with the content view of an Activity.

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass applies the measured value unless that value is itself
     * 0.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(View content) {
        // A null view gets no listener and no params, so nothing is ever resized.
        if(content!=null){
            mChildOfContent = content;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }

    }

    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Returns the absolute bottom coordinate, not the frame height: a frame from top 24 to
        // bottom 1200 yields 1200.
        return (r.bottom);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            // Remembering the applied value stops the loop: requestLayout triggers another global
            // layout, and the next pass sees no change.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
