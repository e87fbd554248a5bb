/*
 * Queued background work that pushes local state to the server and saves the user the server
 * returns. Type -1 or 0 syncs the user profile. Type 1 reports the game value from the DATA extra
 * and is dropped when that value is 0. A failing request is tried up to six times in total, three
 * seconds apart. The work stops early when no user is stored or the server reports an invalid
 * session. A returned user is saved, with the local password copied in, only when a local password
 * exists.
 */
package com.telritix.hookupapp.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.http.HttpHelper;

import org.xutils.common.util.LogUtil;

public class SyncUserInfoService extends JobIntentService {
    private static final String TAG = SyncUserInfoService.class.getName();
    /**
     * keepSyncing and retryCount are reset at the start of each job. JobIntentService runs queued
     * work one item at a time on a background thread.
     */
    Boolean keepSyncing = true;
    /**
     * Defaults to -1 when the extra is absent, and -1 is handled the same as 0.
     */
    private int syncType = -1;//要同步的类型
    private int retryCount = 0;

    /**
     * The game value for type 1; 0 means there is nothing to report.
     */
    private int data = 0;

    /**
     * 将 work 加入到队列中
     *
     * @param context 上下文
     * @param work    需要执行任务的 Intent
     */
    static void enqueueSync(Context context, Intent work) {
        // JobIntentService needs one fixed job id per service class, so every sync request uses
        // 99991.
        enqueueWork(context, SyncUserInfoService.class
                , 99991, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        //判断为空
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        // Missing extras fall back to -1 (profile sync) and 0 (no game data).
        syncType = intent.getExtras().getInt(IntentExtraDataKeyConfig.SYNC_TYPE, -1);
        data = intent.getExtras().getInt(IntentExtraDataKeyConfig.DATA, 0);
        LogUtil.i(TAG + ":同步类型-" + syncType);

        // 类型 1 为上报游戏数据，没有数据时不上报
        if (syncType == 1 && data == 0){
            return;
        }

        LogUtil.i(TAG + ":开始");
        keepSyncing = true;
        retryCount = 0;

        // If every attempt fails, retryCount climbs from 1 to 6. After the sixth failure there is
        // one more 3 s wait and the loop exits: six requests, about 18 s in all.
        while (keepSyncing == true && retryCount < 6) {

            // Checked again on each attempt, so a logout between retries ends the job.
            if (App.getUser_2() == null) {
                //不需要同步  直接跳出
                keepSyncing = false;
                return;
            }


            if (syncType == -1 || syncType == 0) {
                LogUtil.i(TAG + ":同步用户信息");
                ResponseBean responseBean = HttpHelper.SyncUpdateUserInfo();
                if (responseBean != null && responseBean.getStatus() == ErrorCodeConfig.Success && !TextUtils.isEmpty(responseBean.getResult())) {
                    UserBasicBean userBean = JSON.parseObject(responseBean.getResult(), UserBasicBean.class);
                    // With no local password, the server copy is logged as synced but not saved.
                    if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getPassword())
                            && userBean != null) {
                        if (App.getUser_2() == null) {
                            LogUtil.i(TAG + ":用户信息同步保存失败");
                            return;
                        }
                        userBean.setPassword(App.getUser_2().getPassword());
                        App.saveUser(userBean);
                    }
                    LogUtil.i(TAG + ":用户信息同步成功");
                    keepSyncing = false;
                } else {
    			    // An invalid session ends the job at once instead of using up the retries.
    			    if (responseBean != null && responseBean.getStatus() == ErrorCodeConfig.Session_Invalidation){
    			        keepSyncing = false;
    			        return;
    			    }
                    retryCount++;
                    LogUtil.i(TAG + ":用户信息同步失败");
                    keepSyncing = true;
                }
            } else if (syncType == 1) {
                LogUtil.i(TAG + ":上报游戏数据");
                // Sends the game value read from the DATA extra.
                ResponseBean responseBean = HttpHelper.SyncGameOver(data);
                if (responseBean != null && responseBean.getStatus() == ErrorCodeConfig.Success && !TextUtils.isEmpty(responseBean.getResult())) {
                    UserBasicBean userBean = JSON.parseObject(responseBean.getResult(), UserBasicBean.class);
                    if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getPassword())
                            && userBean != null) {
                        if (App.getUser_2() == null) {
                            LogUtil.i(TAG + ":游戏数据上报失败");
                            return;
                        }
                        userBean.setPassword(App.getUser_2().getPassword());
                        App.saveUser(userBean);
                    }
                    LogUtil.i(TAG + ":游戏数据上报成功");
                     keepSyncing = false;
                } else {
			        if (responseBean != null && responseBean.getStatus() == ErrorCodeConfig.Session_Invalidation){
			            keepSyncing = false;
			            return;
			        }
                    retryCount++;
                    LogUtil.i(TAG + ":游戏数据上报失败");
                    keepSyncing = true;
                }
            }

            // retryCount is not reset on success. A success after an earlier failure therefore
            // still waits 3 s before the loop exits.
            if (retryCount != 0) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // An interrupt is only printed, and the loop goes on to its next check and
                    // attempt.
                    e.printStackTrace();
                }
            }
        }
        LogUtil.i("结束");
    }

}
