/*
 * Refreshes the signed-in user's state from the server in a fixed order on an IntentService
 * worker: profile, then unread counters, then the user's own media list, then the version check
 * and a GPS request. The fetched profile is saved with the local password carried over. Non-gold
 * users have three filter flags cleared, and a DELETE_ACCOUNT status posts a dialog event and ends
 * the run. Unread counts are copied into static fields on App, optional fixed conversation rows
 * are written to the local IM database, and the media table is replaced. The session is rechecked
 * between steps, and the run stops once no session id remains.
 */
package com.telritix.hookupapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.MediaBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.UnreadBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.event.DeleteAccountErrorShowDialogEvent;
import com.telritix.hookupapp.event.RefreshProfileUI;
import com.telritix.hookupapp.event.RefreshRedPoint;
import com.telritix.hookupapp.event.UpdateNewVersionEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.db.User;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.utils.CacheUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoadDataService extends IntentService {


    public LoadDataService() {
        super(LoadDataService.class.getName());
    }

    public LoadDataService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // No stored user means no session, so nothing is fetched.
        if (App.getUser_2() == null) {
            return;
        }

        DbDao dbDao = new DbDao();
        ResponseBean resp = HttpHelper.getSyncUserInfo(App.getUser_2().getSessionid());
        if (resp != null) {
            // The body is parsed before the status is checked, but a non-success result is then
            // ignored.
            UserBasicBean userBasic = JSON.parseObject(resp.getResult(), UserBasicBean.class);
            if (resp.getStatus() == ErrorCodeConfig.Success && userBasic != null) {
                // The local password is copied onto the fetched profile so the saved user keeps
                // it.
                userBasic.setPassword(App.getUser_2().getPassword());
                App.saveUser(userBasic);
                // Any isgold value other than 1, for example 0, resets the verified, online and
                // distance flags.
                if (userBasic.getIsgold() != 1) {
                    CacheUtils.setSignVerified(false);
                    CacheUtils.setSignOnline(false);
                    CacheUtils.setSignDistance(false);
                }
            } else if (resp != null && resp.getStatus() == ErrorCodeConfig.DELETE_ACCOUNT) {
                DeleteAccountErrorShowDialogEvent deleteAccountErrorShowDialogEvent = new DeleteAccountErrorShowDialogEvent();
                EventBus.getDefault().post(deleteAccountErrorShowDialogEvent);
                return;
            }
        }

        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getSessionid())) {
            return;
        }
        resp = HttpHelper.getUnread();
        if (resp != null) {
            List<UnreadBean> listUnread = JSON.parseArray(resp.getResult(), UnreadBean.class);
            // Only the first list element is read. An empty list or a non-success status leaves
            // every counter as it was and posts no RefreshRedPoint.
            if (resp.getStatus() == ErrorCodeConfig.Success && listUnread != null && listUnread.size() > 0) {
                // Each counter is overwritten only when its server field is non-null, so a missing
                // field keeps the previous value.
                if (listUnread.get(0).getMatchnum() != null) {
                    App.matchNewNum = listUnread.get(0).getMatchnum();
                }

                if (listUnread.get(0).getLikemenum() != null) {
                    App.likeMeNum = listUnread.get(0).getLikemenum();
                }

                if (listUnread.get(0).getMomentnum() != null) {
                    App.momentsNewNum = listUnread.get(0).getMomentnum();
                }

                if (listUnread.get(0).getPrinum() != null) {
                    App.priAlbumNum = listUnread.get(0).getPrinum();
                }
                if (listUnread.get(0).getViewmenum() != null) {
                    App.viewMeNum = listUnread.get(0).getViewmenum();
                }
                if (listUnread.get(0).getMatchnums() != null) {
                    App.matchNumS = listUnread.get(0).getMatchnums();
                }
                if (listUnread.get(0).getLikemenums() != null) {
                    App.likeMeNumS = listUnread.get(0).getLikemenums();
                }
                if (listUnread.get(0).getMylikenums() != null) {
                    App.myLikeNumS = listUnread.get(0).getMylikenums();
                }
                if (listUnread.get(0).getViewmenums() != null) {
                    App.viewMeNumS = listUnread.get(0).getViewmenums();
                }

                if (listUnread.get(0).getGift1() != null) {
                    App.giftNew1 = listUnread.get(0).getGift1();
                }

                if (listUnread.get(0).getGift2() != null) {
                    App.giftNew2 = listUnread.get(0).getGift2();
                }

                if (listUnread.get(0).getGift3() != null) {
                    App.giftNew3 = listUnread.get(0).getGift3();
                }

                if (listUnread.get(0).getGift4() != null) {
                    App.giftNew4 = listUnread.get(0).getGift4();
                }
                if (listUnread.get(0).getGift5() != null) {
                    App.giftNew5 = listUnread.get(0).getGift5();
                }

                // Unlike the counters above, a null feedback field resets feedbackNum to 0 rather
                // than keeping the old value.
                App.feedbackNum = listUnread.get(0).getFeedbacknum() == null ? 0 : listUnread.get(0).getFeedbacknum();
                // When this resource flag is on, a contact coded manage_access_message and a text
                // message with the same id are saved or updated in the local IM database.
                if (App.getInstance().getResources().getBoolean(R.bool.features_add_manager_access_db)) {
                    User user = new User();
                    user.setUserCode("manage_access_message");
                    user.setUserName(App.getInstance().getString(R.string.manage_access));
                    dbDao.saveOrUpdateIMUser(user);
                    Msg msg = new Msg();
                    msg.setMessageId(user.getUserCode());
                    msg.setBody(user.getUserName());
                    msg.setType(OIMMessageType.Text.value());
                    // The time is set to now only while priAlbumNum is positive; otherwise no time
                    // is set here.
                    if (App.priAlbumNum > 0) {
                        msg.setTime(new Date().getTime());
                    }
                    msg.setSenderId(App.getUser_2().getUsercode());
                    msg.setReceiverId("manage_access_message");
                    dbDao.saveOrUpdateIMMsg(msg);
                }
                if (App.getInstance().getResources().getBoolean(R.bool.features_add_feedback_db)) {
                    User user = new User();
                    user.setUserCode("feedback_message");
                    user.setUserName(App.getInstance().getString(R.string.label_feedback));
                    dbDao.saveOrUpdateIMUser(user);
                    Msg msg = new Msg();
                    msg.setMessageId(user.getUserCode());
                    msg.setBody(user.getUserName());
                    msg.setType(OIMMessageType.Text.value());
                    // Same rule as above, keyed on feedbackNum for the feedback row.
                    if (App.feedbackNum > 0) {
                        msg.setTime(new Date().getTime());
                    }

                    msg.setSenderId(App.getUser_2().getUsercode());
                    msg.setReceiverId("feedback_message");
                    dbDao.saveOrUpdateIMMsg(msg);
                }


                RefreshRedPoint refresh = new RefreshRedPoint();
                EventBus.getDefault().post(refresh);
            }
        }

        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getSessionid())) {
            return;
        }
        resp = HttpHelper.getSyncMyMedia(App.getUser_2().getSessionid());
        if (resp != null) {
            List<MediaBean> listMedia = JSON.parseArray(resp.getResult(), MediaBean.class);
            if (resp.getStatus() == ErrorCodeConfig.Success && listMedia != null) {
                // On success with a parsed list, the local media rows are cleared and rewritten,
                // so an empty list leaves none.
                dbDao.deleMedia();
                for (int i = 0; i < listMedia.size(); i++) {
                    dbDao.saveMedia(listMedia.get(i));
                }
            }
        }
        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getSessionid())) {
            return;
        }
        // Posted after the profile and media writes, so listeners read the refreshed data.
        EventBus.getDefault().post(new RefreshProfileUI());


        //版本更新程序
        ResponseBean respUpdate = HttpHelper.LoadVersionUpdate();
        // A non-empty result is cached as the version and triggers UpdateNewVersionEvent. An empty
        // result or no response sets the cached version to the empty string.
        if (respUpdate != null) {
            if (!TextUtils.isEmpty(respUpdate.getResult())) {
                CacheUtils.setVersion(respUpdate.getResult());
                UpdateNewVersionEvent event = new UpdateNewVersionEvent();
                EventBus.getDefault().post(event);
            } else {
                CacheUtils.setVersion("");
            }
        } else {
            CacheUtils.setVersion("");
        }

        // Reached only when every session check above passed and no DELETE_ACCOUNT status was
        // seen.
        App.getInstance().getGPS();
    }
}
