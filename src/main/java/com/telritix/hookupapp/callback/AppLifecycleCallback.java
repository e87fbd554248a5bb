/*
 * Counts started minus stopped activities and flips the shared App.isForeground flag when that
 * count leaves or returns to zero. Entering the foreground starts the IM login service through
 * TaskManager, and leaving it closes the IMManager connection. Both happen only when
 * App.getUser_2() has a non-empty session id.
 */
package com.telritix.hookupapp.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.service.TaskManager;

import org.xutils.common.util.LogUtil;

public class AppLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * When one activity opens another, the new one starts before the old one stops. The count goes
     * 1, 2, 1 and never touches zero between screens.
     */
    private int appCount = 0;

    private boolean isForgroundAppValue() {
        return appCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        appCount++;
        // Tests the flag rather than the count, so only the first start after a background period
        // triggers IM login.
        if (!App.isForeground) {
            App.isForeground = true;
            LogUtil.i("app into forground ");
            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getSessionid())) {
                TaskManager.StartIMLoginSrvice();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        appCount--;
        if (!isForgroundAppValue()) {
            App.isForeground = false;
            LogUtil.i("app into background ");
            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getSessionid())) {
                IMManager.getInstance().closeConnection();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
