/*
 * Registration step that collects an email address. Continue, or the keyboard's send, done or
 * enter key, runs next, which first checks locally that the text is non-empty and has email form.
 * Either failure shows a toast and reveals the contact link. A valid address goes to the server
 * through HttpHelper.checkEmail while a loading indicator shows. Only a Success status stores the
 * email on App.registerUser and opens the password screen. Any other status shows its mapped error
 * text. The request handle is kept so onDestroy can cancel it, and a "Register" close event
 * finishes the screen.
 */
package com.telritix.hookupapp.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.activity.FeedbackActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_email)
public class RegisterEmailActivity extends BaseActivity {
    @ViewInject(R.id.etEmail)
    protected EditText emailInput;
    @ViewInject(R.id.contact_us)
    private View contact_us;
    /**
     * Handle of the latest email check, kept so onDestroy can cancel one that is still in flight.
     */
    protected Callback.Cancelable emailRequest;

    @Event({R.id.toolbar_rl_back,R.id.btnContinue,R.id.contact_us})
    private void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.toolbar_rl_back:
                if(!isFinishing())
                    finish();
                break;
            case R.id.btnContinue:
                next();
                break;
            case R.id.contact_us:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;

        }

    }

    /**
     * Fades the view out while sliding it 80 px down over 300 ms. It is the reverse of
     * startAnimate's entry.
     */
    private void endAnimate(View view) {


        view.animate().setDuration(300)
                .alpha(0)
                .setStartDelay(0)
                .translationY(80);
    }

    private void next(){

        if(TextUtils.isEmpty(emailInput.getText().toString())){
            ToastMessage.makeText(this,getString(R.string.enter_reg_email_error),ToastMessage.STYLE_ALERT).show();
            // The feedback link appears only after a failed local check. This gives a stuck user a
            // way to reach FeedbackActivity.
            contact_us.setVisibility(View.VISIBLE);
        }
        else if(!Utils.isEmailValid(emailInput.getText().toString())){
            ToastMessage.makeText(this,getString(R.string.enter_reg_email_format_error),ToastMessage.STYLE_ALERT).show();
            contact_us.setVisibility(View.VISIBLE);
        }else{
                // Only text that passed both local checks reaches the network call.
                checkEmail(emailInput.getText().toString());
        }
    }

    private void setEditTextInhibitInputSpace(EditText editText){
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the inserted text and null keeps it. Only an insert that is
                // exactly one space is blocked, so pasted text such as "a b" passes unchanged.
                if(source.toString().equals(" "))
                    return "";
                return null;
            }
        };

        // setFilters replaces the whole filter array, so any filter already set on this EditText
        // no longer applies.
        editText.setFilters(new InputFilter[]{filter});
    }

    private void startAnimate(final View view) {

        view.setVisibility(View.VISIBLE);
        // Resets the view to transparent and 80 px down first, so the animation always rises from
        // the same start, after a 500 ms delay.
        view.setAlpha(0);
        view.setTranslationY(80);
        view.animate().setDuration(500)
                .alpha(1)
                .setStartDelay(500)
                .translationY(0);
    }

    protected void checkEmail(final String email){
        // Shown before the request starts. Both onError and onSuccess dismiss it.
        ShowLoading(getString(R.string.please_later));
        emailRequest = HttpHelper.checkEmail(email,new ICustomCallback<ResponseBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                ToastMessage.makeText(RegisterEmailActivity.this,getString(R.string.sys_request_failed),ToastMessage.STYLE_ALERT).show();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                DismissLoading();
                // Only ErrorCodeConfig.Success moves forward. Every other status is turned into a
                // message by ErrorCodeConfig.getErrorString.
                if(result.getStatus() == ErrorCodeConfig.Success){
                    App.registerUser.setEmail(emailInput.getText().toString());
                    openPasswordPage();
                }else{
                    ToastMessage.makeText(RegisterEmailActivity.this,ErrorCodeConfig.getErrorString(result.getStatus()),ToastMessage.STYLE_ALERT).show();
                }
            }

            @Override
            public void onFinished() {

            }
        });

    }

    protected void openPasswordPage(){
        startActivity(new Intent(this,RegisterPasswordActivity.class));
    }

    protected void initToolbar() {
        setToolBgAlpha(0);
        showToolbarPart(2);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event){

        if("Register".equals(event.getmActivityName())){
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

        initToolbar();

        EventBus.getDefault().register(this);

        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // IME actions can arrive with a null event, so the enter-key test checks for null
                // first. Only key-down counts, so one press doesn't run next twice.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                                KeyEvent.ACTION_DOWN == event.getAction())) {
                    next();
                }
                // Returning false leaves the keyboard's default handling of the action in place.
                return false;
            }
        });

        setEditTextInhibitInputSpace(emailInput);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a check that is still running when the screen is destroyed.
        if (emailRequest != null) {
            emailRequest.cancel();
        }
        super.onDestroy();
    }
}
