/*
 * Shows the verification entry screen and opens VerifyPhotoActivity unless the cached user's
 * verify state is 1 or 2. It stays registered with EventBus for its whole lifetime. A
 * RefreshProfileUI event, which VerifyPhotoActivity posts after a successful upload, therefore
 * closes this screen too.
 */
package com.telritix.hookupapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.event.RefreshProfileUI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_verify)
public class VerifyActivity extends BaseActivity {

    UserBasicBean currentUser;


    private void InitView() {
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        // The user is read once here. With no cached user the screen closes straight away.
        currentUser = App.getUser_2();
        if (currentUser == null) {
            finish();
            return;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before InitView keeps onDestroy's unregister balanced, even when InitView
        // finishes the activity.
        EventBus.getDefault().register(this);

        setToolbarTitle(getString(R.string.set_verification));

        InitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(RefreshProfileUI refreshProfileUI) {
        finish();
    }

    //==========================================================================================================

    /**
     * 去认证
     */
    @Event({R.id.btnVerify, R.id.toolbar_rl_back, R.id.llVerify})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.llVerify:
            case R.id.btnVerify:
                // States 1 and 2 make the tap do nothing. A successful upload sets state 1, so
                // later taps also do nothing while that state holds.
                if (currentUser.getVerifystate()==1||currentUser.getVerifystate()==2){
                    //审核中...

                }else {
                    startActivity(new Intent(mContext, VerifyPhotoActivity.class));
                }
                break;
            default:
                break;
        }
    }

}
