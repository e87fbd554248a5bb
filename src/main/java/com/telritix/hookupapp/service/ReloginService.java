/*
 * Logs the stored user in again on a worker thread, after first closing the IM connection. A
 * stored user with a Facebook id and no saved password goes through Facebook login; every other
 * case, including no stored user, goes through account login. Success or a disabled account saves
 * the returned user; success then starts IM login, while a disabled account posts a dialog event
 * instead. Wrong-password and deleted-account statuses post their own dialog events. A null
 * response or any other status ends the work with no retry.
 */
package com.telritix.hookupapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.event.DeleteAccountErrorShowDialogEvent;
import com.telritix.hookupapp.event.DisableShowDialogEvent;
import com.telritix.hookupapp.event.PwdErrorShowDialogEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.im.manager.IMManager;

import org.greenrobot.eventbus.EventBus;

public class ReloginService extends IntentService {
    /**
     * This constructor sets a custom worker-thread name. The system creates the service through
     * the no-argument constructor below.
     */
    public ReloginService(String name) {
        super(name);
    }

    public ReloginService() {
        super(ReloginService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The IM connection is closed before any login attempt, whatever the result.
        IMManager.getInstance().closeConnection();
        if(App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getFacebookid()) &&
                TextUtils.isEmpty(App.getUser_2().getPassword())){
            ResponseBean responseBean = HttpHelper.FbLoginSync();
            if (responseBean != null
                    && (responseBean.getStatus() == ErrorCodeConfig.Success || responseBean.getStatus() == ErrorCodeConfig.DISABLE_ACCOUNT)) {
                // A DISABLE_ACCOUNT response also carries a user, so the user is saved before the
                // disabled-account dialog is posted.
                App.saveUser(JSON.parseObject(responseBean.getResult(), UserBasicBean.class));
                if(responseBean.getStatus() == ErrorCodeConfig.DISABLE_ACCOUNT){
                    EventBus.getDefault().post(new DisableShowDialogEvent());
                }else {
                    //登陆成功后登陆IM后 加载未读消息和好友列表
                    TaskManager.StartIMLoginSrvice();
                    // Only the Facebook path also starts LoadDataService; the account path below
                    // starts IM login alone.
                    TaskManager.StartLoadDataSrvice();
                }
            }else if(responseBean != null && responseBean.getStatus() == ErrorCodeConfig.Re_Account_Or_Pw_Error ){
                EventBus.getDefault().post(new PwdErrorShowDialogEvent());
            }else if(responseBean != null && responseBean.getStatus() == ErrorCodeConfig.DELETE_ACCOUNT){
                EventBus.getDefault().post(new DeleteAccountErrorShowDialogEvent());
            }
        }else {
            // Account login, used when there is no stored user, no Facebook id, or a saved
            // password.
            ResponseBean responseBean = HttpHelper.LoginSync();
            if (responseBean != null
                    && (responseBean.getStatus() == ErrorCodeConfig.Success || responseBean.getStatus() == ErrorCodeConfig.DISABLE_ACCOUNT)) {
                UserBasicBean userBean = JSON.parseObject(responseBean.getResult(), UserBasicBean.class);
                // The stored password is copied onto the parsed user before saving. A
                // Facebook-linked user keeps being routed down this path on the next relogin only
                // while getPassword stays non-empty.
                if(App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getPassword())){
                    userBean.setPassword(App.getUser_2().getPassword());
                }
                App.saveUser(userBean);
                if(responseBean.getStatus() == ErrorCodeConfig.DISABLE_ACCOUNT){
                    EventBus.getDefault().post(new DisableShowDialogEvent());
                }else {
                    //登陆成功后登陆IM
                    TaskManager.StartIMLoginSrvice();
                }
            }else if(responseBean != null && responseBean.getStatus() == ErrorCodeConfig.Re_Account_Or_Pw_Error ){
                // Wrong-password and deleted-account statuses only post events for the UI to show
                // a dialog; no user is saved.
                EventBus.getDefault().post(new PwdErrorShowDialogEvent());
            }else if(responseBean != null && responseBean.getStatus() == ErrorCodeConfig.DELETE_ACCOUNT){
                EventBus.getDefault().post(new DeleteAccountErrorShowDialogEvent());
            }

        }
    }

}
