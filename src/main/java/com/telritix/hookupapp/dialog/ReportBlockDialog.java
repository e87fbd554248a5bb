/*
 * Collects a report on one user in a full-width dialog with two panels: a list of four report
 * types and a reason field with a submit button. Tapping a type records 1 to 4 in reporttype and
 * swaps panels. Submit passes the typed reason to post, which sends it with the user code and
 * source type through HttpHelper.postReport while the host BaseActivity shows a loading indicator.
 * A success status shows a message and dismisses after 1500 ms, and dismiss() cancels any request
 * still held in postCallback.
 */
package com.telritix.hookupapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;

import org.xutils.common.Callback;
import org.xutils.x;

public class ReportBlockDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Code of the reported user, sent unchanged with the report.
     */
    private String mReportUserCode;
    /**
     * Source type passed straight to HttpHelper.postReport.
     */
    private int mSoureType;

    LinearLayout reportItemLayout;
    LinearLayout reportSubmitLayout;

    View reportType1Item;
    View reportType2Item;
    View reportType3Item;
    View reportType4Item;

    EditText reasonEdit;
    private Button btnSubmit;
    private View rlRoot;
    /**
     * -1 means no type chosen yet; post refuses to send while it holds that value.
     */
    private int reporttype = -1;

    /**
     * Handle of the running report request, kept so dismiss() can cancel it; null when none is
     * pending.
     */
    Callback.Cancelable postCallback;

    /**
     * The context must be a BaseActivity: post casts it to show loading and messages, and any
     * other context throws ClassCastException there.
     */
    public ReportBlockDialog(Context contxt, String reportUserCode, int soureType) {
        super(contxt, R.style.StarsDialog);
        mContext = contxt;
        setContentView(R.layout.dialog_report_block);
        mReportUserCode = reportUserCode;
        mSoureType = soureType;
        setCancelable(true);
        // setContentView above must come first, since intitView looks up views in that layout.
        intitView();
    }

    private void intitView() {
        // Height stays WRAP_CONTENT from this call; the width is set again below.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Resources resources = this.getContext().getResources();
        // A factor of 1 gives the full screen width, e.g. 1080 px on a 1080 px wide screen.
        attributes.width = (int) (resources.getDisplayMetrics().widthPixels * 1);
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.drawable.bg_null);

        rlRoot = findViewById(R.id.rlRoot);

        reportItemLayout = (LinearLayout) findViewById(R.id.llReportItem);
        reportSubmitLayout = (LinearLayout) findViewById(R.id.llReportSubmit);

        reasonEdit = (EditText) findViewById(R.id.etReportReason);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        reportType1Item = findViewById(R.id.llReportItemType1);
        reportType2Item = findViewById(R.id.llReportItemType2);
        reportType3Item = findViewById(R.id.llReportItemType3);
        reportType4Item = findViewById(R.id.llReportItemType4);

        btnSubmit.setOnClickListener(this);

        reportType1Item.setOnClickListener(this);
        reportType2Item.setOnClickListener(this);
        reportType3Item.setOnClickListener(this);
        reportType4Item.setOnClickListener(this);
        rlRoot.setOnClickListener(this);

        // Starts on the type list; the reason panel appears only after a type is picked.
        reportItemLayout.setVisibility(View.VISIBLE);
        reportSubmitLayout.setVisibility(View.GONE);

        reasonEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit follows the field: enabled with one or more characters, disabled again
                // once the text is cleared.
                if (s.length() > 0) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void post(String reason) {
        // Guards against a submit before a type is chosen: shows an error and sends nothing.
        if (reporttype == -1) {
            ((BaseActivity) mContext).ShowTopErrMsg(R.string.reason_report_error);
            return;
        }
        ((BaseActivity) mContext).ShowLoading(((BaseActivity) mContext).getString(R.string.submitting));
        // The returned handle is kept so dismiss() can cancel the request.
        postCallback = HttpHelper.postReport(mReportUserCode, mSoureType, reporttype, reason, new ICustomCallback<ResponseBean>() {

            @Override
            public void onSuccess(ResponseBean result) {
                // Only ErrorCodeConfig.Success counts as success; any other status goes to
                // showSerErrorMsg.
                if (result.getStatus() == ErrorCodeConfig.Success) {
                    ((BaseActivity) mContext).DismissLoading();
                    ((BaseActivity) mContext).ShowTopMsg(R.string.feedback_post_success);
                    // The dialog closes 1500 ms after the success message, through xUtils' task
                    // scheduler; dismiss then also clears postCallback.
                    x.task().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 1500);
                } else {
                    ((BaseActivity) mContext).showSerErrorMsg(result.getStatus());
                }
            }

            // On failure only the loading indicator is removed; the dialog stays open with its
            // input, so Submit can be pressed again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseActivity) mContext).DismissLoading();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels a request still in flight and clears the handle, so a later dismiss has nothing
        // more to cancel.
        if (postCallback != null) {
            postCallback.cancel();
            postCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llReportItemType1:

                // Each type row records its number, 1 to 4, and swaps to the reason panel; that
                // number is sent as the report type.
                reporttype = 1;
                reportItemLayout.setVisibility(View.GONE);
                reportSubmitLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llReportItemType2:

                reporttype = 2;
                reportItemLayout.setVisibility(View.GONE);
                reportSubmitLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llReportItemType3:

                reporttype = 3;
                reportItemLayout.setVisibility(View.GONE);
                reportSubmitLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llReportItemType4:

                reporttype = 4;
                reportItemLayout.setVisibility(View.GONE);
                reportSubmitLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btnSubmit:
                post(reasonEdit.getText().toString());
                break;

            case R.id.rlRoot:
                // A tap on the root view closes the dialog and, through dismiss(), cancels any
                // pending request.
                dismiss();

                break;

            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
