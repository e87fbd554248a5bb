/*
 * Runs the login screen: it checks the entered email and password locally, sends them to the
 * server and branches on the returned status code. A successful status stores the returned user
 * together with the typed password, starts background data loading, opens the main page and posts
 * a close event tagged "Login". Disabled, deleted and other failure statuses, network errors and
 * cancellation keep the screen open and reveal the contact-us link. The screen also toggles
 * password visibility, submits on the keyboard's send, done or Enter key, and blocks single-space
 * input in the email field. The CloseThis flag inherited from the base class is cleared before
 * opening the reset-password, register or feedback pages, and it is set back to true in
 * initToolBar and onResume.
 */
package com.telritix.hookupapp.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.view.LineEditText;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.letEmailOrNikename)
    private LineEditText att_login_let_email_or_nikename;

    @ViewInject(R.id.letPassword)
    private LineEditText att_login_let_password;

    @ViewInject(R.id.btnSignin)
    private View att_login_btn_signin;

    @ViewInject(R.id.tvSignup)
    private View att_login_tv_signup;

    @ViewInject(R.id.tvResetPW)
    private View att_login_tv_resetpw;

    @ViewInject(R.id.contact_us)
    private View contact_us;

    /**
     * Holds the in-flight login request so that onDestroy can cancel it; each call to login()
     * replaces it.
     */
    Callback.Cancelable loginRequest = null;

    /**
     * xUtils binds clicks on these view ids to this single handler, which dispatches on the id.
     */
    @Event({R.id.toolbar_rl_back, R.id.tvResetPW, R.id.tvSignup, R.id.btnSignin, R.id.contact_us})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.tvResetPW:
                // Cleared before leaving for another page; onResume sets it back to true when this
                // screen returns.
                CloseThis = false;
                openPage("ResetPassword");
                break;
            case R.id.tvSignup:
                CloseThis = false;
                openPage("Register");
                break;
            case R.id.btnSignin:
                login();
                break;
            case R.id.contact_us:
                CloseThis = false;
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The checks run in a fixed order (empty fields, email format, password length), and the first
     * one that fails shows a toast and returns before any request is sent.
     */
    private void login() {
        final String email = att_login_let_email_or_nikename.getText().toString();
        final String password = att_login_let_password.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            ToastMessage.makeText(this, getString(R.string.enter_reg_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        if (!Utils.isEmailValid(email)) {
            ToastMessage.makeText(this, getString(R.string.enter_reg_email_format_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        // Passwords need at least 6 characters: "abcde" (5) is rejected and "abcdef" is accepted.
        if (password.length() < 6) {
            ToastMessage.makeText(this, getString(R.string.enter_reg_password_length), ToastMessage.STYLE_ALERT).show();
            return;
        }
        UserBasicBean user = new UserBasicBean();
        user.setEmail(email);
        user.setPassword(password);

        // The loading dialog shown here is dismissed as the first step of onSuccess.
        ShowLoading(getString(R.string.please_later));
        loginRequest = HttpHelper.Login(user, new Callback.CommonCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean res) {
                DismissLoading();
                if (res.getStatus() == ErrorCodeConfig.Success) {
                    // The server result is parsed from JSON into a user object, and the typed
                    // password, already known to be non-empty, is copied onto it before storing.
                    UserBasicBean user = JSON.parseObject(res.getResult(), UserBasicBean.class);
                    if (!TextUtils.isEmpty(password))
                        user.setPassword(password);
                    // Steps run in this order: save the user, start the data-loading service, open
                    // Main, then broadcast the close event.
                    App.saveUser(user);
                    TaskManager.StartLoadDataSrvice();
                    openPage("Main");
                    EventBus.getDefault().post(new CloseActivityEvent("Login"));
                } else if (res.getStatus() == ErrorCodeConfig.DISABLE_ACCOUNT) {
                    UserBasicBean user = JSON.parseObject(res.getResult(), UserBasicBean.class);
                    if (!TextUtils.isEmpty(password))
                        user.setPassword(password);
                    // In the disabled-account case the user is stored through setUser rather than
                    // saveUser before onActivationCount is called.
                    App.setUser(user);
                    onActivationCount();
                    contact_us.setVisibility(View.VISIBLE);
                } else if (res.getStatus() == ErrorCodeConfig.DELETE_ACCOUNT) {
                    onAccountDele(true);
                    contact_us.setVisibility(View.VISIBLE);
                } else {
                    // Any status not matched above has its code passed on to showSerErrorMsg.
                    showSerErrorMsg(res.getStatus());
                    contact_us.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Reached on request or response failure; it shows a generic login error and
                // offers the contact link.
                showErrorMsg(R.string.re_login_err);
                contact_us.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                contact_us.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The filter discards an insertion only when the inserted text is exactly one space, so a
     * pasted "a b" is kept; returning null accepts the input unchanged. setFilters replaces any
     * filters already on the field.
     */
    private void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().equals(" ")) return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    public void initToolBar() {
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        CloseThis = true;
        showToolbarPart(1);
        setToolBgAlpha(0f);
        tivBack.setFixedColor(getResColor(R.color.white_fixed));
    }

    public void initUI() {
        // A click flag of true shows the password (visible-password type, show icon tinted with
        // the theme color); false masks it again with the close icon. The left icon is the same in
        // both states, and the typeface is copied from the email field each time because changing
        // to a password input type switches the typeface.
        att_login_let_password.setDrawableRightListener(new LineEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view, boolean isClick) {
                if (isClick) { //显示密码
                    Drawable img_right = getResources().getDrawable(R.drawable.icon_password_show);
                    img_right.setBounds(0, 0, img_right.getIntrinsicWidth(), img_right.getIntrinsicHeight());
                    img_right.setColorFilter(ContextCompat.getColor(mContext, getIconCloseFixedColor()), PorterDuff.Mode.SRC_IN);
                    Drawable img_left = getResources().getDrawable(R.drawable.icon_password);
                    img_left.setBounds(0, 0, img_left.getIntrinsicWidth(), img_left.getIntrinsicHeight());
                    img_left.setColorFilter(ContextCompat.getColor(mContext, getIconShowFixedColor()), PorterDuff.Mode.SRC_IN);
                    att_login_let_password.setCompoundDrawablesWithIntrinsicBounds(img_left, null, img_right, null);
                    att_login_let_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    att_login_let_password.setTypeface(att_login_let_email_or_nikename.getTypeface());
                } else {
                    Drawable img_right = getResources().getDrawable(R.drawable.icon_password_close);
                    img_right.setBounds(0, 0, img_right.getIntrinsicWidth(), img_right.getIntrinsicHeight());
                    img_right.setColorFilter(ContextCompat.getColor(mContext, getIconShowFixedColor()), PorterDuff.Mode.SRC_IN);
                    Drawable img_left = getResources().getDrawable(R.drawable.icon_password);
                    img_left.setBounds(0, 0, img_left.getIntrinsicWidth(), img_left.getIntrinsicHeight());
                    img_left.setColorFilter(ContextCompat.getColor(mContext, getIconShowFixedColor()), PorterDuff.Mode.SRC_IN);
                    att_login_let_password.setCompoundDrawablesWithIntrinsicBounds(img_left, null, img_right, null);
                    att_login_let_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    att_login_let_password.setTypeface(att_login_let_email_or_nikename.getTypeface());
                }
            }
        });
        att_login_let_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Login fires on IME send or done, or on an Enter key-down event; returning false
                // lets the default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || ((keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    login();
                }
                return false;
            }
        });
        setEditTextInhibitInputSpace(att_login_let_email_or_nikename);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Cancels a login still pending when the screen is destroyed, unless it has already been
        // cancelled.
        if (loginRequest != null && !loginRequest.isCancelled())
            loginRequest.cancel();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key-down finishes the screen and is consumed here; all other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        CloseThis = true;
        // Reapplies the email field's typeface so the password field matches it after the screen
        // resumes.
        att_login_let_password.setTypeface(att_login_let_email_or_nikename.getTypeface());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns a color resource id, not a color value; initUI resolves it through
     * ContextCompat.getColor to tint the show-password icon.
     */
    public int getIconCloseFixedColor() {
        return R.color.theme_color;
    }

    public int getIconShowFixedColor() {
        return R.color.btn_font_color_down;
    }
}
