/*
 * Builds and posts notifications of several layouts, all under the one notification ID given to
 * each instance. Most public methods first fill the shared NotificationCompat builder through
 * setCompatBuilder, add a style, icon or actions, then call sent. sent builds the notification and
 * posts it under NOTIFICATION_ID, so each post replaces the previous one. The multi-line variant
 * uses a separate platform Notification.Builder instead. notify_progress starts an afinal download
 * and reposts the same notification as bytes arrive.
 */
package com.telritix.hookupapp.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.telritix.hookupapp.R;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Description:通用的通知
 */
@SuppressLint("NewApi")
public class NotifyUtil {
    /**
     * Has the same bit value as Notification.DEFAULT_LIGHTS and is ORed into the defaults mask
     * when the LED flag is set.
     */
    private final static int FLAG = 4;//闪光
    private Context mContext;
    private int NOTIFICATION_ID;
    private NotificationManager nm;
    private Notification notification;
    /**
     * Created once in the constructor and reused by every call. Settings that setCompatBuilder
     * does not overwrite, such as actions, large icon, style and progress, carry over into later
     * notifications from the same instance.
     */
    private NotificationCompat.Builder cBuilder;
    /**
     * Recreated on each setBuilder call, and only the multi-line path reads it.
     */
    private Notification.Builder nBuilder;

    public NotifyUtil(Context context, int notifyId) {
        long start = SystemClock.uptimeMillis();
        NOTIFICATION_ID = notifyId;
        mContext = context;
        nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        cBuilder = new NotificationCompat.Builder(mContext);
    }

    //发出通知
    private void sent() {
        // Posting again with the same ID updates the visible notification in place instead of
        // adding a new one.
        notification = cBuilder.build();
        nm.notify(NOTIFICATION_ID, notification);
    }

    private void setBuilder(PendingIntent intent, int iconRes, String ticker,
                            boolean isVoice, boolean isVibrate, boolean isLED) {
        // Builds the defaults mask from the flags. With voice and vibrate on and LED off it is
        // DEFAULT_SOUND|DEFAULT_VIBRATE = 1|2 = 3, and turning LED on as well gives 7.
        int defalt = 0x00000000;
        nBuilder = new Notification.Builder(mContext);
        // These ones are "backward" and are applied to Light, Vibrate or Melody
        if (isVoice) {
            defalt |= Notification.DEFAULT_SOUND;
        }

        if (isVibrate) {
            defalt |= Notification.DEFAULT_VIBRATE;
        }

        if (isLED) {
            defalt |= FLAG;
        }

        nBuilder.setContentIntent(intent);
        nBuilder.setSmallIcon(iconRes);
        nBuilder.setTicker(ticker);
        nBuilder.setWhen(System.currentTimeMillis());

        // 加级别
        nBuilder.setPriority(Notification.PRIORITY_MAX);

        // 声音，震动，闪光
        nBuilder.setDefaults(defalt);
    }

    private void setCompatBuilder(PendingIntent intent, int iconRes, String ticker,
                                  String title, String content,
                                  boolean isVoice, boolean isVibrate, boolean isLED) {
        // Uses the same flag-to-mask mapping as setBuilder.
        int defalt = 0x00000000;

        // These ones are "backward" and are applied to Light, Vibrate or Melody
        if (isVoice) {
            defalt |= Notification.DEFAULT_SOUND;
        }

        if (isVibrate) {
            defalt |= Notification.DEFAULT_VIBRATE;
        }

        if (isLED) {
            defalt |= FLAG;
        }

        cBuilder.setContentIntent(intent);
        cBuilder.setSmallIcon(iconRes);
        cBuilder.setTicker(ticker);
        cBuilder.setContentTitle(title);
        cBuilder.setContentText(content);
        cBuilder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification when the user taps it.
        cBuilder.setAutoCancel(true);

        cBuilder.setPriority(Notification.PRIORITY_MAX);

        cBuilder.setDefaults(defalt);
    }

    /**
     * 清除所有通知
     */
    public void clear() {
        // Cancels every notification this app has posted, not only this instance's ID.
        nm.cancelAll();
    }

    /**
     * 1.Description:显示普通通知
     */
    public void notify_normal_singline(PendingIntent Pintent, int iconRes, String ticker,
                                       String contentTitle, String contentText,
                                       boolean isVoice, boolean isVibrate, boolean isLED) {
        setCompatBuilder(Pintent, iconRes, ticker, contentTitle, contentText, isVoice, isVibrate, isLED);
        sent();
    }

    /**
     * 1.Description:显示多行通知(如果SDK版本低，则显示普通通知)
     */
    public void notify_normail_moreline(PendingIntent Pintent, int iconRes, String ticker,
                                        String contentTitle, String contentText,
                                        boolean isVoice, boolean isVibrate, boolean isLED) {
        /**判断版本*/
        if (Build.VERSION.SDK_INT < 16) {
            //如果版本低，使用普通通知
            notify_normal_singline(Pintent, iconRes, ticker, contentTitle, contentText, isVoice, isVibrate, isLED);
        } else {
            //如果版本较高，则使用BigStyle，固定开启声音和震动
            setBuilder(Pintent, iconRes, ticker, true, true, false);
            // Sound and vibration are forced on and LED off, whatever the caller passed. The HIGH
            // priority set below replaces the MAX that setBuilder set.
            nBuilder.setContentTitle(contentTitle);
            nBuilder.setContentText(contentText);
            nBuilder.setPriority(Notification.PRIORITY_HIGH);  //设置优先级
            // BigTextStyle shows the full contentText when expanded. This path posts directly
            // rather than through sent, because sent builds from cBuilder.
            notification = new Notification.BigTextStyle(nBuilder).bigText(contentText).build();
            nm.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Description:显示头部提醒的通知
     */
    public void notify_HeadUp(PendingIntent Pintent, int smallIcon, int largeIcon, String ticker,
                              String contentTitle, String contentText,
                              int btn1IconId, String btn1Text, PendingIntent btn1Intent,
                              int btn2IconId, String btn2Text, PendingIntent btn2Intent,
                              boolean isVoice, boolean isVibrate, boolean isLED) {
        setCompatBuilder(Pintent, smallIcon, ticker, contentTitle, contentText, isVoice, isVibrate, isLED);

        // The large icon is decoded from the resource ID on every call.
        cBuilder.setLargeIcon(
                BitmapFactory.decodeResource(mContext.getResources(), largeIcon)
        );

        // Action buttons are added only from API 21. Below that a toast is shown, and the
        // notification is still posted without buttons.
        if (Build.VERSION.SDK_INT >= 21) {
            cBuilder.addAction(btn1IconId, btn1Text, btn1Intent);
            cBuilder.addAction(btn2IconId, btn2Text, btn2Intent);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.str_system_error_lowd5), Toast.LENGTH_SHORT).show();
        }

        sent();
    }

    /**
     * Description:显示总结性通知
     */
    public void notify_mailbox(PendingIntent intent, int iconRes, int iconLargerRes,
                               ArrayList<String> list, String ticker,
                               String contentTitle, String contentText,
                               boolean isVoice, boolean isVibrate, boolean isLED) {
        setCompatBuilder(intent, iconRes, ticker, contentTitle, contentText, isVoice, isVibrate, isLED);
        Bitmap Largebmp = BitmapFactory.decodeResource(mContext.getResources(), iconLargerRes);
        cBuilder.setLargeIcon(Largebmp); //设置图
        // DEFAULT_ALL replaces the mask built from the voice, vibrate and LED flags, so those
        // arguments have no effect here.
        cBuilder.setDefaults(Notification.DEFAULT_ALL);
        cBuilder.setAutoCancel(true);       //点击后自动消失

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (String str : list) {
            inboxStyle.addLine(str);
        }

        // The summary puts the line count in brackets before the title, so three lines with title
        // "Mail" give "[3条]Mail".
        inboxStyle.setSummaryText("[" + list.size() + "条]" + contentTitle);
        cBuilder.setStyle(inboxStyle);

        sent();
    }

    /**
     * 1.Description:显示大图通知
     */
    public void notify_bigPic(PendingIntent intent, int iconRes, String ticker,
                              String contentTitle, String bigLableText, int bigPicId,
                              boolean isVoice, boolean isVibrate, boolean isLED) {
        // Content text starts as null and is replaced by bigLableText below.
        setCompatBuilder(intent, iconRes, ticker, contentTitle, null, isVoice, isVibrate, isLED);

        BitmapFactory.Options options = new BitmapFactory.Options();
        NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
        options.inScaled = true;  // default is true
        // A sample size of 2 decodes at half width and height, so an 800×600 source becomes
        // 400×300 before density scaling.
        options.inSampleSize = 2;  //default is 1
        Bitmap Bbmp = BitmapFactory.decodeResource(mContext.getResources(),
                bigPicId, options);

        picStyle.bigPicture(Bbmp);
        // The same bitmap also serves as the large icon in the expanded view.
        picStyle.bigLargeIcon(Bbmp);
        cBuilder.setContentText(bigLableText);
        cBuilder.setStyle(picStyle);

        sent();
    }

    /**
     * 1.Description:显示带按钮的通知
     */
    public void notify_button(int iconSmall, int btn1IconId, String btn1Text, PendingIntent btn1Intent,
                              int btn2IconId, String btn2Text, PendingIntent btn2Intent,
                              String ticker, String contentTitle, String contentText,
                              boolean isVoice, boolean isVibrate, boolean isLED) {
        long start = SystemClock.uptimeMillis();
        // btn2Intent doubles as the content intent, so tapping the notification body acts like
        // pressing the second button.
        setCompatBuilder(btn2Intent, iconSmall, ticker, contentTitle, contentText, isVoice, isVibrate, isLED);
        cBuilder.addAction(btn1IconId, btn1Text, btn1Intent);
        cBuilder.addAction(btn2IconId, btn2Text, btn2Intent);
        sent();
    }

    /**
     * 1.Description:实现自定义view的方法
     */
    public void notify_customview(RemoteViews rv, PendingIntent intent, int iconRes, String ticker,
                                  boolean isVoice, boolean isVibrate, boolean isLED) {

        setCompatBuilder(intent, iconRes, ticker, null, null, isVoice, isVibrate, isLED);
        notification = cBuilder.build();
        // Replacing contentView after build puts the RemoteViews layout in place of the standard
        // one. Title and text were passed as null for this reason.
        notification.contentView = rv;
        nm.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 通知进度条
     */
    public void notify_progress(PendingIntent intent, int iconRes, String ticker,
                                String contentTitle, String contentText,
                                boolean isVoice, boolean isVibrate, boolean isLED,
                                String url, String savePath, final DownLoadListener listener) {
        // Nothing is posted here, so the notification first appears from onLoading, once the
        // download reports bytes.
        setCompatBuilder(intent, iconRes, ticker, contentTitle, contentText, isVoice, isVibrate, isLED);
        FinalHttp fn = new FinalHttp();
        fn.download(url, savePath, new AjaxCallBack<File>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Failure only forwards to the listener, and the notification is left as it was
                // last posted.
                listener.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);

                //更新通知
                double process = (double) current / (double) count * 100;
                cBuilder.setProgress(100, (int) process, false);
                // Each progress report reposts under the same ID, which moves the bar in place.
                sent();
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                //下载成功,去除进度条显示
                cBuilder.setContentText(mContext.getString(R.string.str_download_none))
                        .setProgress(0, 0, false);
                sent();
                // The listener is called only after the final notification has been posted.
                listener.OnSuccess(file);
            }
        });
    }

    DownLoadListener downLoadListener;
    public void setOnDownLoadListener(DownLoadListener listener){
      downLoadListener = listener;
    };

    /**
     * Result callbacks for downloads started by notify_progress.
     */
    public interface DownLoadListener {
        void OnSuccess(File file);

        void onFailure(Throwable t, int errorNo, String strMsg);
    }
}
