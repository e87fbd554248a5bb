/*
 * Shows a centered password-confirmation dialog and reports the outcome through a
 * DialogPasswordClickListtener. The confirm button first checks that the signed-in user has a
 * stored password; if not, it tears down the session, opens the splash page and reports failure.
 * Otherwise the typed text must be at least six characters and equal the stored password before
 * success is reported, and any rejected input leaves the dialog open with a toast. On cancel,
 * failure and success the dialog is dismissed before the listener is called, and dismiss closes
 * the keyboard. The context must be a BaseActivity, because several handlers cast it.
 */
package com.telritix.hookupapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.MainActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.lib.Iinterface.DialogPasswordClickListtener;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.view.LineEditText;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import org.greenrobot.eventbus.EventBus;

public class PasswordDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvFGPassword;
    private LineEditText letPassword;
    private Button btnConfirm;
    private Button btnCancle;

    private Context mContext;
    /**
     * Optional receiver of cancle, failure and successful; each call is null-checked, so a null
     * listener just closes the dialog with no report.
     */
    private DialogPasswordClickListtener dialogPasswordClickListtener;

    /**
     * The window gravity is set before any content exists; initView then inflates the layout and
     * wires every control, so the dialog is ready to show once constructed.
     */
    public PasswordDialog(@NonNull Context context, String title, DialogPasswordClickListtener dialogPasswordClickListtener) {
        super(context, R.style.StarsDialog);
        getWindow().setGravity(Gravity.CENTER);
        this.mContext = context;
        this.dialogPasswordClickListtener = dialogPasswordClickListtener;
        // Back press cancels, and so do outside touches (enabled in initView); Dialog.cancel ends
        // in the overridden dismiss either way.
        setCancelable(true);
        initView(title);
    }

    private void initView(String title) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        setCanceledOnTouchOutside(true);

        final View view = inflater.inflate(R.layout.dialog_password, null);
        setContentView(view);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvFGPassword = (TextView) view.findViewById(R.id.tvFGPassword);
        letPassword = (LineEditText) view.findViewById(R.id.letPassword);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        btnCancle = (Button) view.findViewById(R.id.btnCancle);

        Window dialogWindow = PasswordDialog.this.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the screen width in pixels, truncated; a 1080 px wide display gives an
        // 864 px dialog.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);

        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_null);

        tvTitle.setText(title);

        tvFGPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first hides the keyboard before the reset-password page opens; this
                // link does not notify the listener.
                PasswordDialog.this.dismiss();
                ((BaseActivity) mContext).openPage("ResetPassword");
            }
        });

        letPassword.setDrawableRightListener(new LineEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view, boolean visible) {
                // When visible is true, the field shows the tinted show icon and readable text;
                // when false, it goes back to the untinted closed icon and masked input.
                if(visible){
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_password_show);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    letPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    // Swapping the input type is what reveals or masks the characters; the
                    // compound drawable only changes the icon.
                    letPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_password_close);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    letPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    letPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordDialog.this.dismiss();
                if(dialogPasswordClickListtener != null)
                    dialogPasswordClickListtener.cancle();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //no stored user password: clear the session and restart from the splash page
                if(App.getUser_2() == null|| TextUtils.isEmpty(App.getUser_2().getPassword())){
                    // Background tasks and the IM connection stop and caches are cleared before
                    // App.clearUser; only then does the splash page open, deleAll run on a fresh
                    // DbDao and MainActivity get a close request through EventBus.
                    TaskManager.StopUpdaeUserInfo();
                    TaskManager.StopUpdataSrvice();
                    CacheUtils.CleanAllCache();
                    IMManager.getInstance().closeConnection();
                    App.clearUser();

                    ((BaseActivity)mContext).openPage("Splash");
                    DbDao dbDao = new DbDao();
                    dbDao.deleAll();
                    EventBus.getDefault().post(new CloseActivityEvent(MainActivity.class.getName()));
                    PasswordDialog.this.dismiss();
                    if(dialogPasswordClickListtener != null)
                        dialogPasswordClickListtener.failure();
                    // Returning here skips the length and match checks, which would otherwise read
                    // the missing or empty stored password.
                    return;
                }

                String pass = letPassword.getText().toString();
                // Minimum length is six: "abc12" (5 characters) shows the length toast and keeps
                // the dialog open for another try.
                if(TextUtils.isEmpty(pass) || pass.length() < 6){
                    ToastMessage.makeText(((Activity) mContext),mContext.getString(R.string.enter_reg_password_length), ToastMessage.STYLE_ALERT).show();
                    return;
                }
                //entered password must match the stored one
                if(!pass.equals(App.getUser_2().getPassword())){
                    // The match is an exact, case-sensitive string comparison with the stored
                    // password; the field is left as typed so the user can correct it.
                    ToastMessage.makeText(((Activity) mContext),mContext.getString(R.string.error_password), ToastMessage.STYLE_ALERT).show();
                    return;
                }

                PasswordDialog.this.dismiss();
                if(dialogPasswordClickListtener != null)
                    dialogPasswordClickListtener.successful();
            }
        });
    }

    /**
     * Every close path passes here, including back press and outside touch through cancel, so the
     * soft keyboard is hidden before the window goes away.
     */
    @Override
    public void dismiss() {
        ((BaseActivity)mContext).closeKeyboard();
        super.dismiss();
    }

}
