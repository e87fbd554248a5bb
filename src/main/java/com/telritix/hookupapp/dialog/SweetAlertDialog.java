/*
 * Builds an alert from one layout. The type given to the constructor decides whether a progress
 * indicator or the button row shows, and what colour and symbol the mark gets. Setters return
 * this, so calls can be chained. One click handler serves both buttons and tells them apart by
 * view identity.
 */
package com.telritix.hookupapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;

/**
 * Message dialog with a type (error, success, warning, progress), a title, an optional content
 * text and confirm / cancel buttons. Either button dismisses the dialog, then calls its listener.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * No constant has the value 4. Any value other than 1, 2 and 5 gets the warning look through
     * the constructor's fallbacks.
     */
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView tvTitle, tvContent, btnConfirm, btnCancel;
    private OnSweetClickListener confirmListener, cancelListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.StarsDialog);
        setContentView(R.layout.core_sweet_alert);
        tvTitle = findViewById(R.id.core_sweet_title);
        tvContent = findViewById(R.id.core_sweet_content);
        btnConfirm = findViewById(R.id.core_sweet_confirm);
        btnCancel = findViewById(R.id.core_sweet_cancel);
        TextView mark = findViewById(R.id.core_sweet_mark);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // A progress dialog hides both the buttons and the mark, so no button of this class can
        // close it.
        boolean progress = alertType == PROGRESS_TYPE;
        findViewById(R.id.core_sweet_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
        findViewById(R.id.core_sweet_buttons).setVisibility(progress ? View.GONE : View.VISIBLE);
        // For example, ERROR_TYPE gets the alert colour with a cross, SUCCESS_TYPE the confirm
        // colour with a tick, and WARNING_TYPE or any other value the pending colour with an
        // exclamation mark.
        int color = alertType == ERROR_TYPE ? R.color.alert : alertType == SUCCESS_TYPE ? R.color.confirm : R.color.pending_text_color;
        mark.setText(alertType == ERROR_TYPE ? "\u2715" : alertType == SUCCESS_TYPE ? "\u2713" : "!");
        mark.setTextColor(ContextCompat.getColor(context, color));
        mark.setVisibility(progress ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    public SweetAlertDialog setTitleText(int resId) {
        return setTitleText(getContext().getString(resId));
    }

    /**
     * The content view becomes visible once text is set and is never hidden again here.
     */
    public SweetAlertDialog setContentText(String text) {
        tvContent.setText(text);
        tvContent.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(int resId) {
        return setContentText(getContext().getString(resId));
    }

    public SweetAlertDialog setConfirmText(int resId) {
        btnConfirm.setText(resId);
        return this;
    }

    /**
     * Setting either the cancel text or a cancel listener shows the cancel button, so a
     * confirm-only dialog uses neither.
     */
    public SweetAlertDialog setCancelText(int resId) {
        btnCancel.setText(resId);
        btnCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        btnCancel.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so a listener that shows this dialog
        // again is not undone by a later dismiss.
        dismiss();
        // Any view other than btnConfirm counts as cancel; only these two buttons register this
        // handler.
        OnSweetClickListener listener = v == btnConfirm ? confirmListener : cancelListener;
        if (listener != null)
            listener.onClick(this);
    }
}
