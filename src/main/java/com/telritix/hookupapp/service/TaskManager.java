/*
 * Static entry points that start, queue or stop the app's background services, always with the App
 * instance as the context. Plain services are started through App's start helpers. Queued work
 * goes through each service's static enqueue method, with arguments packed into a Bundle of
 * extras, and stop methods stop a service by its class. OnlineCallService is the exception: its
 * call details are written into that service's static fields before the start, because it reads
 * them there rather than from the Intent.
 */
package com.telritix.hookupapp.service;

import android.content.Intent;
import android.os.Bundle;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;

import org.xutils.common.util.LogUtil;

/**
 * APP的所有服务管理
 */

public class TaskManager {

    /**
     * Stops LoadDataService, the same service StartLoadDataSrvice starts.
     */
    public static void StopUpdataSrvice() {
        App.getInstance().stopService(new Intent(App.getInstance(), LoadDataService.class));
    }

    public static void StopUpdaeUserInfo() {
        App.getInstance().stopService(new Intent(App.getInstance(), SyncUserInfoService.class));
    }

    public static void StartIMLoginSrvice() {
        Intent service = new Intent(App.getInstance(), IMLoginService.class);
        App.getInstance().appStartService(service);
    }

    /**
     * No extras are sent, because ReloginService works from the stored user. As an IntentService,
     * it stops itself after handling the intent.
     */
    public static void StartReloginSrvice() {
        Intent service = new Intent(App.getInstance(), ReloginService.class);
        App.getInstance().appStartService(service);
    }

    public static void StartLoadDataSrvice() {
        Intent service = new Intent(App.getInstance(), LoadDataService.class);
        App.getInstance().appStartService(service);
    }

    /**
     * The URL, title and MD5 travel as extras for DownloadService to read.
     */
    public static void StartDownloadSrvice(String url, String title,String md5) {
        Intent service = new Intent(App.getInstance(), DownloadService.class);
        service.putExtra(IntentExtraDataKeyConfig.WEB_URL, url);
        service.putExtra(IntentExtraDataKeyConfig.WEB_TITLE, title);
        service.putExtra(IntentExtraDataKeyConfig.FILE_MD5, md5);
        App.getInstance().appStartService(service);
    }

    /**
     * The fields must be assigned before the start call, since OnlineCallService reads them in
     * onCreate and the Intent carries none of them.
     */
    public static void StartOnlineCallSrvice(String userCode, String username, String imageurl, int roomid,int appid,String usersig) {
        Intent service = new Intent(App.getInstance(), OnlineCallService.class);
        OnlineCallService.mUserCode = userCode;
        OnlineCallService.mUserName = username;
        OnlineCallService.mImageUrl = imageurl;
        OnlineCallService.mRoomId = roomid;
        OnlineCallService.mAppId = appid;
        OnlineCallService.mUserSign = usersig;
        App.getInstance().appStartServices(service);
    }

    public static void StopDownloadSrvice() {
        App.getInstance().stopService(new Intent(App.getInstance(), DownloadService.class));
    }

    public static void StartInitLocalDataSrvice() {
        // The enqueue helper builds its own work, so no Intent is made here.
        InitLocalDataService.enqueueInitData(App.getInstance());
    }


    public static void AddContact(String usercode,String username) {
        Intent service = new Intent(App.getInstance(), AddContactService.class);
        Bundle bundle = new Bundle();
        bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_USERCODE, usercode);
        bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_USERNAMEE, username);
        service.putExtras(bundle);
        // The user code and name reach AddContactService as Bundle extras.
        AddContactService.enqueueAddContact(App.getInstance(), service);
    }

    /**
     * 同步用户信息
     *
     * @param type 同步的类型
     */
    public static void SyncUserInfo(int type) {
        LogUtil.i("类型：" + type);
        Intent service = new Intent(App.getInstance(), SyncUserInfoService.class);
        Bundle bundle = new Bundle();
        bundle.putInt(IntentExtraDataKeyConfig.SYNC_TYPE, type);
        // DATA is fixed at 0, so a type 1 request made through this overload is dropped by
        // SyncUserInfoService without reporting anything.
        bundle.putInt(IntentExtraDataKeyConfig.DATA, 0);
        service.putExtras(bundle);
        SyncUserInfoService.enqueueSync(App.getInstance(), service);
    }

    /**
     * 同步用户信息
     *
     * @param type 同步的类型
     * @param data  要上报的数据
     */
    public static void SyncUserInfo(int type,int data) {
        LogUtil.i("类型：" + type);
        Intent service = new Intent(App.getInstance(), SyncUserInfoService.class);
        Bundle bundle = new Bundle();
        bundle.putInt(IntentExtraDataKeyConfig.SYNC_TYPE, type);
        // For example, SyncUserInfo(1, 5) reports 5 through SyncGameOver, while SyncUserInfo(1, 0)
        // is skipped.
        bundle.putInt(IntentExtraDataKeyConfig.DATA, data);
        service.putExtras(bundle);
        SyncUserInfoService.enqueueSync(App.getInstance(), service);
    }


    /**
     * 喜欢或查看用户
     *
     * @param useraccount 用户账户
     */
    public static void LikeOrViewUser(int type, String useraccount, String username, String imageUrl, int gender) {
        Intent service = new Intent(App.getInstance(), LikeService.class);
        Bundle bundle = new Bundle();
        // Here the DATA key holds the account string, while SyncUserInfo stores an int under the
        // same key. SYNC_TYPE carries the like-or-view type.
        bundle.putString(IntentExtraDataKeyConfig.DATA, useraccount);
        bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_URL, imageUrl);
        bundle.putInt(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_GENDER, gender);
        bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME, username);
        bundle.putInt(IntentExtraDataKeyConfig.SYNC_TYPE, type);
        service.putExtras(bundle);
        LikeService.enqueueLike(App.getInstance(), service);
    }

    /**
     * 喜欢或查看用户
     *
     * @param useraccount 用户账户
     */
    public static void LikeOrViewUser(int type, String useraccount, String username,int gender) {
        // Same as the overload above but without the image URL, so USER_PROFILE_BASIC_URL is
        // absent from the extras.
        Intent service = new Intent(App.getInstance(), LikeService.class);
        Bundle bundle = new Bundle();
        bundle.putString(IntentExtraDataKeyConfig.DATA, useraccount);
        bundle.putInt(IntentExtraDataKeyConfig.SYNC_TYPE, type);
        bundle.putInt(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_GENDER, gender);
        bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_NAME, username);
        service.putExtras(bundle);
        LikeService.enqueueLike(App.getInstance(), service);
    }
}
