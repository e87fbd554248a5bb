/*
 * Runs an incoming-call foreground service whose call details are placed in static fields before
 * it starts, as StartOnlineCallSrvice in TaskManager does. onCreate builds a high-priority call
 * notification from those fields, makes the service foreground with it, and asks the App to show
 * the floating call window with the same values. Tapping the notification, or its full-screen
 * intent, opens the page registered as "Splash", with the call data as extras when a user code is
 * set. onDestroy clears the fields and dismisses the window, so they must be set again before each
 * start.
 */
package com.telritix.hookupapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.view.WindowView;

import java.util.Random;

public class OnlineCallService extends Service {
    private static final String TAG = OnlineCallService.class.getSimpleName();

    /**
     * These static fields are how call data reaches the service. onCreate reads them instead of
     * reading the start Intent. They are reset to empty strings and zero in onDestroy.
     */
    public static String mUserCode;
    public static String mUserName;
    public static String mImageUrl;
    public static int mRoomId;
    public static int mAppId;
    public static String mUserSign;

    //声明一个系统窗口管理器
    private WindowManager wm;
    private WindowView windowView;
    private WindowManager.LayoutParams mLayoutParams;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it returns no binder.
        return null;
    }

    private Notification createForegroundNotification() {

        //创建通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //唯一的通知通道的id
            String notificationChannelId = "ONLINE_CALL";
            //通知通道的名称
            String notificationChannelName = getString(R.string.call_channel_title);
            //通知通道的描述
            String notificationChannelDescription = getString(R.string.call_channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // From Android O a notification must name a registered channel. "ONLINE_CALL" here
            // must match the channel id given to the builder below. Creating the channel again on
            // each call keeps the user's existing channel settings.
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, notificationChannelName, importance);
            //配置通知通道的属性
            notificationChannel.enableVibration(true);//设置通知出现时的震动（如果 android 设备支持的话）
            notificationChannel.enableLights(true);//设置通知出现时的闪光（如果 android 设备支持的话）
            notificationChannel.setShowBadge(true);
            //设置通知出现时在锁屏上的显示方式
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            //设置通知通道的描述
            notificationChannel.setDescription(notificationChannelDescription);
            //为该通道注册通知通道
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Intent notifyIntent = new Intent(Intent.ACTION_MAIN);

        // Call extras are attached only when a user code is present. With an empty or null code,
        // the intent opens the splash page with no call data.
        if (!TextUtils.isEmpty(mUserCode)) {
            notifyIntent.putExtra("type", "18");
            notifyIntent.putExtra("usercode", mUserCode);
            notifyIntent.putExtra("username", mUserName);
            notifyIntent.putExtra("imageurl", mImageUrl);
            notifyIntent.putExtra("call_roomid", mRoomId);
            notifyIntent.putExtra("call_appid", mAppId);
            notifyIntent.putExtra("call_usernsign", mUserSign);
        }

        // The target activity is looked up through OpenPageManager by the page name "Splash"
        // rather than named as a class here.
        notifyIntent.setClass(App.getInstance(), OpenPageManager.getInstance().getPageByName("Splash"));
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A random request code keeps each call's PendingIntent distinct, so an earlier call's
        // extras are not reused. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The same PendingIntent serves as both the tap action and the full-screen intent, so the
        // splash page can be launched directly for the call. PRIORITY_MAX and CATEGORY_CALL carry
        // the channel's high importance to devices older than O.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.getInstance().getApplicationContext(), "ONLINE_CALL")
                .setSmallIcon(R.mipmap.icon_push)
                .setContentTitle(mUserName)
                .setContentText(getString(R.string.call_calling_in))
                .setAutoCancel(true)
                .setLargeIcon(drawableToBitmap(ContextCompat.getDrawable(this, R.drawable.icon_fun_call)))
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(this, R.color.theme_color))
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent,true);

        return notificationBuilder.build();

    }

    /**
     * Draws the drawable into a new bitmap of its intrinsic width and height, used here for the
     * large icon. It picks ARGB_8888 when the drawable is not fully opaque and the smaller RGB_565
     * when it is. The drawable must report a positive intrinsic size, because createBitmap rejects
     * zero or negative dimensions.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service goes foreground with notification id 1 first. The floating window is then
        // shown from the same static call fields.
        startForeground(1, createForegroundNotification());
        ((App)getApplication()).showWindowView(mUserCode, mUserName, mImageUrl, mRoomId, mAppId, mUserSign);
    }

    @Override
    public void onDestroy() {
        // Resetting the shared call state keeps a later start from showing this call's data if the
        // fields are not set again.
        mUserCode = "";
        mUserName = "";
        mImageUrl = "";
        mAppId = 0;
        mRoomId = 0;
        mUserSign = "";
        ((App)getApplication()).dismissWindowView();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Returns the default start mode. All call setup happens in onCreate, so this adds nothing
        // per start request.
        return super.onStartCommand(intent, flags, startId);
    }


}
