/*
 * Routes each tapped settings row to a page, a dialog or an account action through one @Event
 * handler. The navigation rows start activities or the rating dialog. Terms and privacy open
 * WebBrowseActivity with an address built from HttpConfig.BASE_URL plus a string resource. The
 * three account rows go through confirm, which shows PasswordDialog. Only after the password
 * checks out does log out call BaseActivity.logout directly, while disable and delete first call
 * the server with the session id and log out only when it reports success.
 */
package com.telritix.hookupapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.HttpConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.PasswordDialog;
import com.telritix.hookupapp.dialog.RateUsStarDialog;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.lib.Iinterface.DialogPasswordClickListtener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * Settings (from Main's toolbar): notifications, blocked users, rating, terms and privacy pages, and,
 * after the password is confirmed, log out, disable or delete the account (each ends at page "Splash").
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.set_title));
        toolbar_rl_back.setVisibility(View.VISIBLE);
        // The right-hand toolbar slot is kept invisible, not gone, so it still takes up its space.
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }

    @Event({R.id.toolbar_rl_back, R.id.set_notic, R.id.set_blocked, R.id.set_rate_us, R.id.set_terms,
            R.id.set_privacy, R.id.set_logout, R.id.set_disable, R.id.set_delete})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.set_notic:
                startActivity(new Intent(mContext, NotificationActivity.class));
                break;
            case R.id.set_blocked:
                startActivity(new Intent(mContext, BlockedListActivity.class));
                break;
            case R.id.set_rate_us:
                new RateUsStarDialog(mContext).show();
                break;
            case R.id.set_terms:
                // The url resource holds only the part appended to HttpConfig.BASE_URL, not a full
                // address.
                openWeb(R.string.agreement_service, R.string.url_team_service);
                break;
            case R.id.set_privacy:
                openWeb(R.string.agreement_privacy, R.string.url_privacy_policy);
                break;
            case R.id.set_logout:
                // The row id is passed on as the action, so confirm decides later what to do once
                // the password is accepted.
                confirm(R.string.set_logout_confirm, v.getId());
                break;
            case R.id.set_disable:
                confirm(R.string.set_disable_confirm, v.getId());
                break;
            case R.id.set_delete:
                confirm(R.string.set_delete_confirm, v.getId());
                break;
        }
    }

    private void openWeb(int title, int url) {
        Intent intent = new Intent(mContext, WebBrowseActivity.class);
        intent.putExtra(IntentExtraDataKeyConfig.WEB_TITLE, getString(title));
        intent.putExtra(IntentExtraDataKeyConfig.WEB_URL, HttpConfig.BASE_URL + getString(url));
        startActivity(intent);
    }

    /** Asks for the password; then logs out, or first disables / deletes the account (action: the row's id). */
    private void confirm(int title, final int action) {
        new PasswordDialog(mContext, getString(title), new DialogPasswordClickListtener() {
            // Cancelling or failing the password check does nothing; the account stays as it was.
            @Override
            public void cancle() {
            }

            @Override
            public void successful() {
                // Logging out needs no server call, so it returns before any loading dialog is
                // shown.
                if (action == R.id.set_logout) {
                    logout();
                    return;
                }
                ShowLoading(getString(R.string.please_later));
                // One callback serves both disable and delete. onFinished closes the loading
                // dialog, and an error or non-success status shows a message without logging out.
                ICustomCallback<ResponseBean> callback = new ICustomCallback<ResponseBean>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showErrorMsg(R.string.sys_request_failed);
                    }

                    @Override
                    public void onFinished() {
                        DismissLoading();
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        if (result.getStatus() == ErrorCodeConfig.Success) {
                            // On success, logout clears local data and returns to page "Splash".
                            logout();
                        } else {
                            showSerErrorMsg(result.getStatus());
                        }
                    }
                };
                // Only the disable and delete rows reach this point, so any action other than
                // disable means delete.
                if (action == R.id.set_disable) {
                    HttpHelper.disable(App.getUser_2().getSessionid(), callback);
                } else {
                    HttpHelper.delete(App.getUser_2().getSessionid(), callback);
                }
            }

            @Override
            public void failure() {
            }
        }).show();
    }
}
