/*
 * A bottom-anchored, full-width reply box whose hint names the reply target. Send forwards
 * non-empty text to the listener registered with setPostReplyClickEvent, then dismisses. The soft
 * keyboard opens 10 ms after construction and is closed again in dismiss, which requires the
 * context to be a BaseActivity.
 */
package com.telritix.hookupapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.lib.Iinterface.DialogPostReplyClickListtener;

import org.xutils.x;

public class PostReplyDialog extends Dialog {
    private Context mContext;
    private EditText editText;
    private Button btnSend;
    /**
     * Null until setPostReplyClickEvent is called; with no listener, send just closes the dialog
     * and the text is dropped.
     */
    private DialogPostReplyClickListtener dialogPostReplyClickListtener;

    public PostReplyDialog(@NonNull Context context, String to) {
        super(context, R.style.StarsDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        this.mContext = context;
        setCancelable(true);
        initView(to);
    }

    private void initView(String to) {
        // For a target "user42" the hint is the Reply string, a space, "user42", a space and a
        // colon.
        final String hint = mContext.getString(R.string.Reply) + " " + to + " :";
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        setCanceledOnTouchOutside(true);

        final View view = inflater.inflate(R.layout.dialog_post_reply, null);
        setContentView(view);
        editText = (EditText) view.findViewById(R.id.etContext);
        editText.setHint(hint);
        btnSend = (Button) view.findViewById(R.id.btnSend);
        Window dialogWindow = PostReplyDialog.this.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Spans the full screen width in pixels.
        lp.width = 1 * mContext.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);

        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_null);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length input is ignored, leaving the dialog open; whitespace-only text
                // is still sent.
                if(TextUtils.isEmpty(editText.getText().toString()))
                    return;
                if(dialogPostReplyClickListtener != null)
                    dialogPostReplyClickListtener.postReply(editText.getText().toString());
                // The listener receives the text before the dialog closes.
                PostReplyDialog.this.dismiss();
            }
        });

        // Posted 10 ms later through the xUtils task handler, so showKeyboard runs after
        // construction has returned instead of inside it.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) mContext).showKeyboard(editText);
            }
        }, 10);
    }

    /**
     * Back press and outside touch reach here through cancel, so the keyboard is hidden on every
     * close path.
     */
    @Override
    public void dismiss() {
        ((BaseActivity)mContext).closeKeyboard();
        super.dismiss();
    }

    /**
     * 设置按钮的点击事件
     */
    public void setPostReplyClickEvent(DialogPostReplyClickListtener dialogPostReplyClickListtener) {
        this.dialogPostReplyClickListtener = dialogPostReplyClickListtener;
    }
}
