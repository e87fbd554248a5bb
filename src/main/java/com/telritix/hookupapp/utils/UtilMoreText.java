/*
 * Sets the full text first. Once the TextView has laid it out, it checks whether the text runs
 * past showLine lines, and if so replaces it with a shortened copy ending in an ellipsis and a
 * clickable "more" span. A listener, when set, is attached to the whole TextView and is also
 * called from the span.
 */
package com.telritix.hookupapp.utils;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telritix.hookupapp.R;

/**
 * Shows text cut to a number of lines with a "more" link. The link shows the whole text, or,
 * when a click listener is set, hands the tap to that listener like a tap on the text.
 */
public class UtilMoreText {
    private final Context context;
    private final TextView textView;
    private final String text;
    /**
     * Read only when the posted runnable runs, so set it before createString. Values below 1 give
     * no valid line to cut at.
     */
    private int showLine = 3;
    private View.OnClickListener onClickListener;

    public UtilMoreText(Context context, TextView textView, String text) {
        this.context = context;
        this.textView = textView;
        this.text = text;
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void createString() {
        textView.setText(text);
        // Attached before the cut, so a tap on the text and a tap on the link reach the same
        // listener.
        if (onClickListener != null) {
            textView.setOnClickListener(onClickListener);
        }
        // Lines are known only after layout.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                // When the layout is not ready yet or the text fits, the full text set above stays
                // unchanged.
                if (layout == null || layout.getLineCount() <= showLine) {
                    return;
                }
                String more = context.getString(R.string.util_more_text);
                // Leaves room on the last kept line for "… " and the link. If that line ends at
                // offset 120 and the link text is 4 characters long, the cut falls at 112, and it
                // is clamped at 0 for very short lines.
                int end = Math.max(0, layout.getLineEnd(showLine - 1) - more.length() - 4);
                SpannableStringBuilder sb = new SpannableStringBuilder(text.substring(0, end).trim()).append("… ");
                int start = sb.length();
                sb.append(more);
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onClickListener != null) {
                            onClickListener.onClick(widget);
                        } else {
                            // Showing the full text drops the span, so the link disappears once
                            // expanded.
                            textView.setText(text);
                        }
                    }
                }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(sb);
                // A ClickableSpan receives taps only with a link movement method set on the
                // TextView.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }
}
