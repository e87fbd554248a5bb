/*
 * Receives Firebase Cloud Messaging data pushes and token changes. onMessageReceived reads the
 * type key from the data map and branches to the call path, the service stop, or the general path.
 * The general path passes num_coins to spendCoins, posts the event and, only when the push also
 * carries a notification part, hands it to notification. notificationId is kept across calls on
 * this instance, and onNewToken writes the new token into the stored user and starts a sync.
 */
package com.telritix.hookupapp.google.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.event.PushMessageEvent;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.service.OnlineCallService;
import com.telritix.hookupapp.service.TaskManager;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

import java.util.Map;
import java.util.Random;

/**
 * Handles data pushes by their numeric type. Type 18 shows an incoming call and type 20 stops
 * OnlineCallService; any other type updates the coin balance (num_coins), is posted as a
 * PushMessageEvent (gift type 7, verification 13 / 14) and, when it carries a notification, shown
 * in the notification bar (opening page "Splash" with the push data).
 */
public class FcmFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "FcmFirebaseMessagingService";

  /**
   * Static flag copied into every PushMessageEvent when it is posted; nothing in this class writes
   * it.
   */
  public static boolean isChat = false;

  /**
   * Looked up on first use in notification and reused after that.
   */
  private NotificationManager manager = null;
  /**
   * Starts at 2 and grows by one for each notification, so every notification gets its own id and
   * does not replace an earlier one.
   */
  private int notificationId = 2;

  private void spendCoins(String num_coins) {
    // Does nothing when no user is stored, the value is empty, or the value is "-1"; a non-numeric
    // value throws inside the try and leaves the balance unchanged.
    if (App.getUser_2() != null && !TextUtils.isEmpty(num_coins) && !"-1".equals(num_coins)) {
      try {
        App.getUser_2().setNcoins(Integer.parseInt(num_coins));
        App.saveUser();
      } catch (Exception e) {

      }
    }
  }

  @SuppressLint("LongLogTag")
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    LogUtil.i("收到远程消息");
    if (remoteMessage != null && remoteMessage.getData() != null) {
      LogUtil.i(JSON.toJSONString(remoteMessage));
      String msg_type = remoteMessage.getData().get("type");

      // Pushes without a type are ignored; a type that is not an integer makes parseInt throw out
      // of this method.
      if (TextUtils.isEmpty(msg_type))
        return;

      int type = Integer.parseInt(msg_type);

      String imageurl = remoteMessage.getData().get("imageurl");
      String usercode = remoteMessage.getData().get("usercode");
      String username = remoteMessage.getData().get("username");

      if (type == 18) {
        //在线视频邀请
        String call_usernsign = remoteMessage.getData().get("call_usernsign");
        // A missing call_appid or call_roomid gives null, and parseInt then throws; a zero id or
        // an empty sign skips the call.
        int call_appid = Integer.parseInt(remoteMessage.getData().get("call_appid"));
        int call_roomid = Integer.parseInt(remoteMessage.getData().get("call_roomid"));

        if (!TextUtils.isEmpty(call_usernsign) && call_appid != 0 && call_roomid != 0) {
          // In the background the call goes through TaskManager's service; in the foreground App
          // shows it as a window view.
          if (!App.isForeground) {
            TaskManager.StartOnlineCallSrvice(usercode, username, imageurl, call_roomid, call_appid, call_usernsign);
          } else {
            App app = (App) getApplication();
            app.showWindowView(usercode, username, imageurl, call_roomid, call_appid, call_usernsign);
          }
        }

      } else if (type == 20) {
        //关闭服务
        Intent intent = new Intent(this, OnlineCallService.class);
        stopService(intent);
      } else {
        spendCoins(remoteMessage.getData().get("num_coins"));
        PushMessageEvent event = new PushMessageEvent(msg_type, isChat);
        event.setUserCode(usercode);
        event.setNickName(username);
        event.setImageUrl(imageurl);
        event.setGiftType(remoteMessage.getData().get("gifttype"));
        EventBus.getDefault().post(event);
        if (remoteMessage.getNotification() != null) {
          notification(remoteMessage);
        }
      }
    }

  }

  /** Same notification as MessageListener's, carrying the push data to page "Splash". */
  private void notification(RemoteMessage remoteMessage) {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    // Every data entry becomes an extra, so the opened page receives the same keys as the push.
    for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
      intent.putExtra(entry.getKey(), entry.getValue());
    }
    intent.setClass(this, OpenPageManager.getInstance().getPageByName("Splash"));
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // A random request code keeps this PendingIntent from matching one made for an earlier
    // notification, and FLAG_ONE_SHOT lets it fire only once.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    // On Android 8 and later, the notification appears only if a channel with id "default" exists.
    Notification notify = new NotificationCompat.Builder(this, "default")
        .setSmallIcon(R.mipmap.icon_push)
        .setContentTitle(remoteMessage.getNotification().getTitle())
        .setContentText(remoteMessage.getNotification().getBody())
        .setAutoCancel(true)
        .setDefaults(Notification.DEFAULT_ALL)
        .setWhen(System.currentTimeMillis())
        .setContentIntent(pendingIntent)
        .build();
    if (manager == null) {
      manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }
    manager.notify(notificationId, notify);
    notificationId = notificationId + 1;
  }

  @Override
  public void onNewToken(String s) {
    super.onNewToken(s);
    LogUtil.w("Fcm Token 改变:" + s);
    // The token is stored and synced only for a user with a session id; otherwise this method only
    // logs it.
    if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getSessionid())) {
      App.getUser_2().setFcmtoken(s);
      App.saveUser();
      TaskManager.SyncUserInfo(0);
    }
  }
}
