/*
 * Shows or toggles the soft keyboard through the system InputMethodManager, either at once for a
 * view or after a delay posted on that view.
 */
package com.telritix.hookupapp.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 功能说明:软键盘显示隐藏
 */
public class InputMethodUtils {

    /**
     * 显示软键盘
     */
    public static void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT, marking a request the user did not make
            // explicitly.
            imm.showSoftInput(view, 1);
        }
    }

    /**
     * 切换软键盘是否显示
     */
    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles: hides the keyboard if shown, shows it if hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 延迟显示软键盘
     */
    public static void showInputMethod(final View view, long delayMillis) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(view);
            }
        }, delayMillis);
    }
}
