/*
 * Registration step that takes a password of at least six characters, stores it in
 * App.registerUser and opens RegisterPhotoActivity. Tapping the right-hand icon of the
 * LineEditText switches between masked and visible text and swaps the icon to match. Continue, the
 * send or done action and Enter all go through next(). The back row and the hardware back key
 * finish the screen, and a "Register" CloseActivityEvent closes it while it is registered with
 * EventBus.
 */
package com.telritix.hookupapp.register;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.view.LineEditText;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_password)
public class RegisterPasswordActivity extends BaseActivity {

    @ViewInject(R.id.letPassword)
    private LineEditText letPassword;

    @Event({R.id.toolbar_rl_back, R.id.btnContinue})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                next();
                break;
            case R.id.toolbar_rl_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Installs the right-drawable callback, whose boolean comes from LineEditText. When it is
     * true, the field becomes a visible password with the show icon; when false, it returns to
     * masked input with the close icon. Both branches tint the icon with theme_color_vice in
     * SRC_IN mode, which keeps the icon's shape but replaces its colours.
     */
    private void initData() {
        letPassword.setDrawableRightListener(new LineEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view, boolean hasInput) {
                if (hasInput) {
                    Drawable passwordOpened = getResources().getDrawable(R.drawable.icon_password_show);
                    passwordOpened.setBounds(0, 0, passwordOpened.getIntrinsicWidth(), passwordOpened.getIntrinsicHeight());
                    passwordOpened.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color_vice), PorterDuff.Mode.SRC_IN);
                    // The variation flag only takes effect together with TYPE_CLASS_TEXT, so both
                    // are set each time the mode switches.
                    letPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    letPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, passwordOpened, null);
                } else {
                    Drawable passwordClosed = getResources().getDrawable(R.drawable.icon_password_close);
                    passwordClosed.setBounds(0, 0, passwordClosed.getIntrinsicWidth(), passwordClosed.getIntrinsicHeight());
                    passwordClosed.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color_vice), PorterDuff.Mode.SRC_IN);
                    letPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    letPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, passwordClosed, null);
                }
            }
        });
    }

    /**
     * The same two checks as the nickname step: empty text, then fewer than 6 chars. "12345" fails
     * and "123456" passes; no other content rule is applied.
     */
    private void next() {
        if (TextUtils.isEmpty(letPassword.getText().toString())) {
            ToastMessage.makeText(RegisterPasswordActivity.this, getString(R.string.enter_reg_password_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        if (letPassword.getText().toString().length() < 6) {
            ToastMessage.makeText(RegisterPasswordActivity.this, getString(R.string.enter_reg_password_length), ToastMessage.STYLE_ALERT).show();
            return;
        }
        // The plain password stays in the shared bean until RegisterPhotoActivity copies it onto
        // the registered user and replaces the bean.
        App.registerUser.setPassword(letPassword.getText().toString());
        openPhotoActivity();
    }

    private void startAnimate(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(80f);
        view.animate()
                .setDuration(500)
                .setStartDelay(500)
                .alpha(1f)
                .translationY(0f);
    }

    /**
     * This is protected, so a subclass can change the next screen.
     */
    protected void openPhotoActivity() {
        startActivity(new Intent(RegisterPasswordActivity.this, RegisterPhotoActivity.class));
    }

    /**
     * Transparent toolbar background with showToolbarPart(2), matching the other registration
     * screens.
     */
    protected void initToolbar() {
        setToolBgAlpha(0f);
        showToolbarPart(2);
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent closeActivityEvent) {
        if ("Register".equals(closeActivityEvent.getmActivityName())) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

        initToolbar();
        // Registered here and unregistered in onDestroy; the pairing must be kept if either call
        // moves.
        EventBus.getDefault().register(this);

        initData();

        // Send, done or a hardware Enter key-down all run next(). The event is null for plain IME
        // actions, and returning false keeps the default editor behaviour.
        letPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null) && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    next();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key down finishes this step and consumes the event. Other keys fall through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
