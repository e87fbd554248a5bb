/*
 * Receives every stanza on the connection and sorts the Messages by type. Normal-type messages
 * that carry online signaling either open the incoming-call window (CALL_IN) or are posted on
 * EventBus as OnlineSignalingEvent. Chat messages are parsed into Msg, marked SendSucc, checked
 * against the local database and handed to NewMessageObservable. When the app is in the background
 * and the message was not already stored, a system notification is posted. If the conversation has
 * both a name and a head image, that image is downloaded on an xUtils background task and used as
 * the large icon. All notifications share one lazily created NotificationManager and an
 * incrementing id.
 */
package com.telritix.hookupapp.im.listener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.SignalingBean;
import com.telritix.hookupapp.event.OnlineSignalingEvent;
import com.telritix.hookupapp.im.ImType.OIMMessageStatus;
import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.im.observable.NewMessageObservable;
import com.telritix.hookupapp.im.signaling.OnlineSignaling;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.openpage.OpenPageManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * 消息隐式监听器
 */
public class MessageListener implements StanzaListener, StanzaFilter {
    private final String TAG = MessageListener.class.getName();

    /**
     * Stays null until getManager is first called.
     */
    private NotificationManager manager = null;
    /**
     * Used as the id of the next notification and incremented after each one, so new notifications
     * sit alongside earlier ones instead of replacing them.
     */
    private int notificationId = 0;

    /**
     * Builds the manager and registers its channel in one step on the first call. Notifications
     * must go through this getter rather than the field, so the channel always exists first.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // the "default" channel the notifications below are posted to (Android 8+ shows none without it)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                manager.createNotificationChannel(new NotificationChannel("default", App.getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    /**
     * 通知栏
     */
    private synchronized void notification(String title, String content, String type, Bitmap bitmap) {
        // The method is synchronized because it is called both from the stanza thread and from the
        // background download task, and notificationId is read and then incremented.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("type", type);
        intent.putExtras(bundle);
        // The target activity is looked up by the page name "Splash"; the "type" extra tells it
        // where the tap came from.
        intent.setClass(App.getInstance(), OpenPageManager.getInstance().getPageByName("Splash"));// 点击通知后跳转的页面
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A random request code keeps each notification's PendingIntent separate. Intents that
        // differ only in extras would otherwise match and share one FLAG_ONE_SHOT PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance().getApplicationContext()
                , new Random().nextInt(), intent
                , PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance().getApplicationContext(), "default")
                .setSmallIcon(R.mipmap.icon_push)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(App.getInstance(), R.color.theme_color))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        // The bitmap is optional; without it the notification has no large icon.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        Notification notify = builder.build();
        // The notification is posted under the current id, and the id is then moved on for the
        // next call.
        getManager().notify(notificationId, notify);
        notificationId = notificationId + 1;

        // The bitmap is recycled once the notification is posted, so callers must not use it after
        // passing it in.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    @Override
    public boolean accept(Stanza stanza) {
        // Logs each stanza and filters none out.
        LogUtil.i("收到包筛选器：" + stanza.toString());
        return true;
    }


    @Override
    public void processStanza(Stanza stanza) {
        LogUtil.i("收到包：" + stanza.toString());
        // Non-Message stanzas are only logged.
        if (stanza instanceof Message) {
            Message message = (Message) stanza;
            LogUtil.i("收到消息：" + message.toString());
            // Types other than chat and normal are ignored.
            if (!Message.Type.chat.equals(message.getType())) {                //如果不是聊天消息
                if (Message.Type.normal.equals(message.getType())) {            //如果是系统消息
                    Msg msg = JSON.parseObject(message.getBody(), Msg.class);
                    if (msg.getType() == OIMMessageType.OnlineSignaling.value()) {          //在线信令消息
                        // Signaling is handled only when the signaling text is present; otherwise
                        // the message is dropped.
                        if (!TextUtils.isEmpty(msg.getSignaling())) {           //在线信令消息解析完整才处理
                            SignalingBean bean = JSON.parseObject(msg.getSignaling(), SignalingBean.class);
                            // Every signaling type except CALL_IN becomes an EventBus event. An
                            // incoming call instead shows the call window with the caller's code,
                            // name, avatar, room id, app id and sign.
                            if (bean.getSignalingType() != OnlineSignaling.CALL_IN.value()) {
                                EventBus.getDefault().post(new OnlineSignalingEvent(bean));         //传递在线信令事件
                            } else {
                                App.getInstance().showWindowView(
                                        bean.getUserCode(),
                                        bean.getUserName(),
                                        bean.getHeadImageUrl(),
                                        bean.getCallRoomId(),
                                        bean.getAppId(),
                                        bean.getUserSign());
                            }
                        }
                    }
                }
            } else {                    //如果是聊天消息
                // Any exception from parsing through to scheduling the notification is caught here
                // and logged, and the message is dropped.
                try {
                    //解析消息
                    Msg msg = JSON.parseObject(message.getBody(), Msg.class);
                    msg.setStatus(OIMMessageStatus.SendSucc.value());
                    //取对方JID
                    String otherJID = App.getUser_2().getUsercode().equals(msg.getReceiverId()) ? msg.getSenderId() : msg.getReceiverId();
                    // The peer id is chosen as in MessageAckListener: the sender if the local user
                    // code matches receiverId, otherwise the receiver.
                    DWMessage dwMessage = new DWMessage(otherJID, msg);
                    // Taken per message: the user, and with it the database, may have changed.
                    boolean stored = new DbDao().checkIMMsgId(dwMessage.msg);
                    //传递新消息
                    NewMessageObservable.getInstance().onNewMessage(dwMessage, true);
                    //发出系统消息
                    if (!stored && !App.isForeground) {
                        // A rich notification needs a conversation with both a name and a head
                        // image URL; otherwise the plain fallback text is posted.
                        if (dwMessage.getConversation() != null &&
                                !TextUtils.isEmpty(dwMessage.getConversation().getName()) &&
                                !TextUtils.isEmpty(dwMessage.getConversation().getHeadImage())) {
                            // The image download runs on the xUtils task pool so the network call
                            // stays off the stanza-processing thread.
                            x.task().run(new Runnable() {
                                @Override
                                public void run() {
                                    // If the head image string is not a valid URL, the plain
                                    // notification is posted and the task ends.
                                    URL url = null;
                                    try {
                                        url = new URL(dwMessage.getConversation().getHeadImage());
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                        notification("",
                                                "You get a message!",
                                                "8",
                                                null);
                                        return;
                                    }
                                    try {
                                        //打开网络连接
                                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                        connection.setDoInput(true);
                                        connection.connect();
                                        //得到网络返回的输入流
                                        InputStream inputStream = connection.getInputStream();
                                        // decodeStream returns null when the bytes are not an
                                        // image, in which case the notification is posted without
                                        // a large icon.
                                        Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                                        inputStream.close();
                                        // The conversation name becomes the title and the
                                        // downloaded image the large icon.
                                        notification(dwMessage.getConversation().getName(),
                                                "I sent you a message!",
                                                "8",
                                                bmp);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // Any network failure falls back to the same plain
                                        // notification.
                                        notification("",
                                                "You get a message!",
                                                "8",
                                                null);
                                    }
                                }
                            });
                        } else {
                            notification("",
                                    "You get a message!",
                                    "8",
                                    null);
                        }
                    }
                } catch (Exception e) {
                    // Covers bad JSON bodies and a missing local user alike; nothing is retried.
                    LogUtil.i("收到消息解析失败：" + e.toString());
                }
            }
        }
    }
}
