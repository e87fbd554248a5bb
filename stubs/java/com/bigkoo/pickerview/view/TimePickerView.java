// Working replacement for com.bigkoo.pickerview.view.TimePickerView, written from the app's calls:
// a Cancel/Submit bar over the platform's year/month/day spinners, shown in a dialog; Submit reports
// the chosen date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Builds the whole dialog once in the constructor from the builder's settings. It puts a
 * Cancel/Submit bar over a spinner-style DatePicker that is bounded by the builder's range and
 * starts at its date, or today. Submit reports the picked day at local midnight, so no time of
 * day. show() displays the dialog.
 */
public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(final TimePickerBuilder b) {
        dialog = new Dialog(b.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (b.bgColor != null) root.setBackgroundColor(b.bgColor);
        LinearLayout bar = new LinearLayout(b.context);
        if (b.titleBgColor != null) bar.setBackgroundColor(b.titleBgColor);
        TextView cancel = button(b, b.cancelText, b.cancelColor != null ? b.cancelColor : b.titleColor);
        View gap = new View(b.context);
        final TextView submit = button(b, b.submitText, b.submitColor != null ? b.submitColor : b.titleColor);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final DatePicker picker = new DatePicker(b.context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        if (b.startDate != null) picker.setMinDate(b.startDate.getTimeInMillis());
        if (b.endDate != null) picker.setMaxDate(b.endDate.getTimeInMillis());
        Calendar start = b.date != null ? b.date : Calendar.getInstance();
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        plp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(picker, plp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dialog.dismiss(); }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.clearFocus();
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dialog.dismiss();
                if (b.listener != null) b.listener.onTimeSelect(c.getTime(), submit);
            }
        });
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null && !b.isDialog) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView button(TimePickerBuilder b, String text, Integer color) {
        TextView t = new TextView(b.context);
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.subCalSize);
        if (color != null) t.setTextColor(color);
        int pad = (int) (16 * b.context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad / 2, pad, pad / 2);
        return t;
    }

    public void show() { dialog.show(); }
}
