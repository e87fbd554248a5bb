/*
 * Sends one user-interaction call to the server in the background, chosen by the SYNC_TYPE extra.
 * Type 3 calls SyncLike with 1, and when the server answers with the Match status it sends an IM
 * match message, raises App.matchNewNum and may post a MatchShowDialogEvent. Type 4 calls
 * SyncViewUser, type 5 calls SyncLike with 2, and type 6 calls SyncBrowseUser. Every branch needs
 * a stored user with a session id and a non-empty target code, and any other type does nothing.
 */
package com.telritix.hookupapp.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.event.MatchShowDialogEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.im.manager.IMSystemMessageUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class LikeService extends JobIntentService {
    private final static String TAG = LikeService.class.getName();
    String data = "";
    String userName = "";
    /**
     * Stays 0 when the gender extra is absent, since getInt defaults to 0.
     */
    int gender = 0;
    String userUrl = null;
    int syncType = 3;

    static void enqueueLike(Context context, Intent work) {
        enqueueWork(context, LikeService.class, 99992, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtil.i(TAG + ":开始请求");
        if (intent != null && intent.getExtras() != null) {
            // A missing SYNC_TYPE extra falls back to 3, so an intent carrying only a target code
            // is handled as a like.
            syncType = intent.getExtras().getInt(IntentExtraDataKeyConfig.SYNC_TYPE, 3);
            data = intent.getExtras().getString(IntentExtraDataKeyConfig.DATA);//应该是usercode
            userName = intent.getExtras().getString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME);
            userUrl = intent.getExtras().getString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_URL);
            gender = intent.getExtras().getInt(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_GENDER);
        }

        if (syncType == 3) {
            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getSessionid()) && !TextUtils.isEmpty(data)) {
                ResponseBean resp = HttpHelper.SyncLike(data, 1);
                if (resp != null) {
                    // A null response or any status other than Match ends the like branch with no
                    // further action.
                    if (resp.getStatus() == ErrorCodeConfig.Match) {
                        IMSystemMessageUtils.SendMatch(data);
                        App.matchNewNum += 1;
                        // Without a picture URL the match is still messaged and counted, but no
                        // dialog event is posted.
                        if (!TextUtils.isEmpty(userUrl)) {
                            EventBus.getDefault().post(new MatchShowDialogEvent(data, userName, userUrl, gender));
                        }
                    }
                }
            }
        } else if (syncType == 4) {
            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getSessionid()) && !TextUtils.isEmpty(data)) {
                HttpHelper.SyncViewUser(App.getUser_2().getSessionid(), data);
            }
        } else if (syncType == 5) {
            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getSessionid()) && !TextUtils.isEmpty(data)) {
                HttpHelper.SyncLike(data, 2);
            }
        } else if (syncType == 6) {
            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getSessionid()) && !TextUtils.isEmpty(data)) {
                HttpHelper.SyncBrowseUser(App.getUser_2().getSessionid(), data);
            }
        }
        LogUtil.i(TAG + ":结束请求");
    }
}
