/*
 * Registration step that takes a nickname, drops disallowed characters as they are typed, and
 * stores the value in App.registerUser once it has at least six characters. The Continue button,
 * the keyboard's send or done action and a hardware Enter all run the same next() checks. On
 * success, next() opens the page keyed "RegGender" through BaseActivity.openPage. Like the other
 * registration screens, it finishes on a CloseActivityEvent named "Register" while registered with
 * EventBus.
 */
package com.telritix.hookupapp.register;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_nickname)
public class RegisterNicknameActivity extends BaseActivity {

    @ViewInject(R.id.etNickname)
    private EditText etNickname;
    @ViewInject(R.id.btnContinue)
    private Button btnContinue;

    /**
     * Compiled as a regex character class by the input filter. A single match anywhere in an
     * inserted chunk rejects the whole chunk, so pasting "ab#c" inserts nothing.
     */
    private String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";// 正则表达,不允许输入的特殊字符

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

    private void endAnimate(View view) {
        view.animate()
                .setDuration(300)
                .alpha(0f)
                .setStartDelay(0)
                .translationY(80f);
    }

    /**
     * Two checks run in order: empty text gets the missing-nickname toast, then anything shorter
     * than 6 chars gets the length toast. "abcde" fails and "abcdef" passes. Length counts Java
     * chars, so a character outside the basic plane counts as 2.
     */
    private void next() {
        if (TextUtils.isEmpty(etNickname.getText().toString())) {
            ToastMessage.makeText(RegisterNicknameActivity.this, getString(R.string.enter_reg_nickname_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        if (etNickname.getText().toString().length() < 6) {
            ToastMessage.makeText(RegisterNicknameActivity.this, getString(R.string.enter_reg_nickname_length), ToastMessage.STYLE_ALERT).show();
            return;
        }
        // Stored in the shared bean before navigating, because RegisterPhotoActivity later sends
        // the whole bean to HttpHelper.Register.
        App.registerUser.setNickname(etNickname.getText().toString());
        openGenderPage();
    }

    private void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (source.toString().equals(" ")) {
                    return "";
                }
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's entire filter array with this single filter.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Navigation goes through BaseActivity.openPage with the "RegGender" key instead of building
     * an Intent here.
     */
    protected void openGenderPage() {
        openPage("RegGender");
    }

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
        EventBus.getDefault().register(this);

        // Handles the send and done IME actions plus a hardware Enter key-down. The event can be
        // null for IME actions, hence the null check. Returning false leaves the editor's default
        // action handling in place.
        etNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null) && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    next();
                }
                return false;
            }
        });

        setEditTextInhibitInputSpace(etNickname);
    }

    @Override
    protected void onDestroy() {
        // Paired with the register in onCreate so the destroyed activity no longer receives
        // "Register" close events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key down finishes this step and consumes the event. Other keys go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
