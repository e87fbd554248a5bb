/*
 * Handles an install-referrer broadcast by copying its non-empty "referrer" extra into the notes
 * of the pending registration user. When App.getUser_2 returns a user, that user also gets the
 * notes and App.saveUser is called.
 */
package com.telritix.hookupapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telritix.hookupapp.app.App;

import org.xutils.common.util.LogUtil;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent != null){

            String referrer = intent.getStringExtra("referrer");

            LogUtil.d("install referrer:"+referrer);

            if(!TextUtils.isEmpty(referrer)){
                App.registerUser.setNotes(referrer);

                if(App.getUser_2()!=null){
                    App.getUser_2().setNotes(referrer);

                    App.saveUser();
                }
            }
        }
    }
}
