/*
 * Lets a user ask for a verification code by email and then set a new password with it. One click
 * handler checks in order: back; the email format, required by both buttons; then, for confirm
 * only, a non-empty code and a password of at least 6 characters. Both requests share Answer,
 * which closes the loading dialog and then runs a success action or shows the server's error.
 * After a successful reset, a stored user with the same email (ignoring letter case) gets the new
 * password saved, and the success dialog closes the page on confirm.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.http.CustomCallback;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.view.LineEditText;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Page "ResetPassword" (from LoginActivity and PasswordDialog): the code from verifycode.do,
 * sent to the account's email, and a new password go to resetpw.do.
 */
@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {
    @ViewInject(R.id.letEmail)
    private LineEditText letEmail;
    @ViewInject(R.id.letCode)
    private LineEditText letCode;
    @ViewInject(R.id.letPassword)
    private LineEditText letPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        setToolbarTitleRes(R.string.account_reset_title);
        // The email is prefilled only when a user is stored; otherwise the field starts empty.
        if (App.getUser_2() != null)
            letEmail.setText(App.getUser_2().getEmail());
    }

    @Event({R.id.toolbar_rl_back, R.id.btnSendCode, R.id.btnConfirm})
    private void OnClick(View view) {
        // The email is read before branching because both the send-code and confirm paths need it
        // to be valid; back ignores it.
        final String email = letEmail.getText().toString().trim();
        if (view.getId() == R.id.toolbar_rl_back) {
            finish();
        } else if (!Utils.isEmailValid(email)) {
            ToastErrorShow(getString(R.string.enter_reg_email_format_error));
        } else if (view.getId() == R.id.btnSendCode) {
            ShowLoading(getString(R.string.please_later));
            HttpHelper.getVerifycode(email, new CustomCallback<>(new Answer(() -> ShowTopMsg(R.string.account_code_sent))));
        } else if (TextUtils.isEmpty(letCode.getText())) {
            ToastErrorShow(getString(R.string.enter_reg_error));
        } else if (letPassword.getText().length() < 6) {
            ToastErrorShow(getString(R.string.enter_reg_password_length));
        } else {
            UserBasicBean user = new UserBasicBean();
            user.setEmail(email);
            user.setPassword(letPassword.getText().toString());
            user.setVerifycode(letCode.getText().toString().trim());
            ShowLoading(getString(R.string.please_later));
            HttpHelper.ResetPw(user, new CustomCallback<>(new Answer(() -> {
                // a signed-in user (PasswordDialog) keeps the new password for its checks and re-login
                if (App.getUser_2() != null && email.equalsIgnoreCase(App.getUser_2().getEmail())) {
                    App.getUser_2().setPassword(user.getPassword());
                    App.saveUser();
                }
                showSuccessMsg(R.string.account_reset_done, d -> finish());
            })));
        }
    }

    /** Runs onDone on success; shows the server's message otherwise. */
    private class Answer implements ICustomCallback<ResponseBean> {
        /**
         * The success action for this request: a toast for the code, or the password update and
         * dialog for the reset.
         */
        private final Runnable onDone;

        Answer(Runnable onDone) {
            this.onDone = onDone;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // NetWorkErr closes the loading dialog itself through showMsg, so onFinished has
            // nothing left to do.
            NetWorkErr();
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onSuccess(ResponseBean result) {
            // The loading dialog closes first so the toast or message that follows is not hidden
            // behind it.
            DismissLoading();
            if (result.getStatus() == ErrorCodeConfig.Success)
                onDone.run();
            else
                showSerErrorMsg(result.getStatus());
        }
    }
}
