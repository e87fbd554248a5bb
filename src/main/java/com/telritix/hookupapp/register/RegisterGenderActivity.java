/*
 * Registration step where the user picks one of three options. Each tap on a row marks that row
 * selected, highlights its label and icon, dims the other two, and writes a code into the shared
 * App.registerUser. Continue moves on to RegisterAgeActivity only once a nonzero gender is stored;
 * the back row and the hardware back key just finish. The screen is registered with EventBus from
 * onCreate to onDestroy, so a CloseActivityEvent named "Register" closes it along with the other
 * registration steps.
 */
package com.telritix.hookupapp.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_gender)
public class RegisterGenderActivity extends BaseActivity {

    /**
     * Three clickable rows. After any choice exactly one of them has setSelected(true); before the
     * first tap none of them is selected by this code.
     */
    @ViewInject(R.id.rlGenderMan)
    private View rlGenderMan;
    @ViewInject(R.id.rlGenderWoman)
    private View rlGenderWoman;
    @ViewInject(R.id.rlGenderCouple)
    private View rlGenderCouple;

    @ViewInject(R.id.ivGenderMan)
    private ImageView ivGenderMan;
    @ViewInject(R.id.ivGenderWoman)
    private ImageView ivGenderWoman;
    @ViewInject(R.id.ivGenderCouple)
    private ImageView ivGenderCouple;
    @ViewInject(R.id.tvGenderMan)
    private TextView tvGenderMan;
    @ViewInject(R.id.tvGenderWoman)
    private TextView tvGenderWoman;
    @ViewInject(R.id.tvGenderCouple)
    private TextView tvGenderCouple;

    /**
     * xUtils routes clicks from these five ids here. Taps on the three gender rows first pass the
     * needShowGenderTips gate, and a true result swallows the tap before anything changes.
     */
    @Event({R.id.toolbar_rl_back, R.id.rlGenderMan, R.id.rlGenderWoman, R.id.rlGenderCouple, R.id.btnContinue})
    private void OnClick(View view) {
        if (view.getId() == R.id.rlGenderMan || view.getId() == R.id.rlGenderWoman || view.getId() == R.id.rlGenderCouple) {
            if (needShowGenderTips()) {
                return;
            }
        }
        // Each choice case rewrites all three rows, labels and icons, so the outcome doesn't
        // depend on the previous selection. For example, tapping the woman row after the man row
        // resets the man row to icon_man_d and text_color_vice.
        switch (view.getId()) {
            case R.id.rlGenderMan:
                rlGenderMan.setSelected(true);
                rlGenderWoman.setSelected(false);
                rlGenderCouple.setSelected(false);
                tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                ivGenderMan.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_man_s));
                ivGenderWoman.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_woman_d));
                ivGenderCouple.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_couple_d));

                // The three rows store the codes 1, 2 and 4. next() only tests for 0, so any of
                // them lets the user continue.
                App.registerUser.setGender(1);
                break;
            case R.id.rlGenderWoman:
                rlGenderMan.setSelected(false);
                rlGenderWoman.setSelected(true);
                rlGenderCouple.setSelected(false);
                tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                ivGenderMan.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_man_d));
                ivGenderWoman.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_woman_s));
                ivGenderCouple.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_couple_d));
                App.registerUser.setGender(2);
                break;
            case R.id.rlGenderCouple:
                rlGenderMan.setSelected(false);
                rlGenderWoman.setSelected(false);
                rlGenderCouple.setSelected(true);
                tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                ivGenderMan.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_man_d));
                ivGenderWoman.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_woman_d));
                ivGenderCouple.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_couple_s));
                App.registerUser.setGender(4);
                break;
            case R.id.btnContinue:
                next();
                break;
            case R.id.toolbar_rl_back:
                // The isFinishing guard skips a second finish() when the back row is tapped while
                // the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A gender of 0 is treated as unset: the user gets an alert toast and stays on this screen.
     */
    private void next() {
        if (App.registerUser.getGender() == 0) {
            ToastMessage.makeText(RegisterGenderActivity.this, getString(R.string.enter_reg_gender_format_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        openAgeActivity();
    }

    /**
     * This is protected, so a subclass can replace the next screen without touching next().
     */
    protected void openAgeActivity() {
        startActivity(new Intent(RegisterGenderActivity.this, RegisterAgeActivity.class));
    }

    /**
     * Makes the toolbar background fully transparent and calls showToolbarPart(2), the same
     * toolbar setup every registration screen here uses.
     */
    protected void initToolbar() {
        setToolBgAlpha(0f);
        showToolbarPart(2);
    }

    /**
     * RegisterPhotoActivity posts this event after a successful registration. Every registration
     * screen listens for the same name, so the whole stack closes at once.
     */
    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent closeActivityEvent) {
        if ("Register".equals(closeActivityEvent.getmActivityName())) {
            finish();
        }
    }

    /**
     * Always false here, so row taps are never blocked. Because it is public and non-final, a
     * subclass can return true to stop a row tap before it is applied.
     */
    public boolean needShowGenderTips() {
        return false;
    }

    /**
     * Shows the back control and hides toolbar_rl_none before registering with EventBus. The
     * registration must stay paired with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

        initToolbar();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops a later "Register" event from being delivered
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A back-key down finishes this step and consumes the event. Every other key falls through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
