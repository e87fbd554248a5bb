/*
 * Holds process-wide state for the app and sets up its libraries when the process starts. The
 * signed-in user lives in a static field. getUser_2 refills it from the local database through
 * UniversalDao, saveUser writes it back, and setUser replaces it in memory only. getGPS ties these
 * together: it stamps the last known location and the push token onto that user, saves it and
 * starts a sync. onCreate must run first, because it sets the instance the static helpers use,
 * initialises xUtils before anything posts to x.task(), and builds the overlay view that
 * showWindowView and dismissWindowView later attach and detach.
 */
package com.telritix.hookupapp.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.opensource.svgaplayer.SVGAParser;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.bean.GPSBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.callback.AppLifecycleCallback;
import com.telritix.hookupapp.lib.db.UniversalDao;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.SystemUtils;
import com.telritix.hookupapp.utils.Utils;
import com.telritix.hookupapp.utils.network.NetWorkMonitorManager;
import com.telritix.hookupapp.view.WindowView;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Stack;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class App extends Application {
    /**
     * Set at the start of onCreate; every static helper that opens UniversalDao reaches the
     * context through getInstance, so those helpers depend on onCreate having run.
     */
    private static App sInstance;
    /**
     * Cached signed-in user read and written by the helpers below; it is null after clearUser and
     * until getUser_2 first loads it from the database.
     */
    private static UserBasicBean user;
    /**
     * Holds the last bean built by getSerUserSync, with its private fields cleared; each call
     * replaces it.
     */
    private static UserBasicBean serUser;
    public int dbVersionCode = 1;
    /**
     * Filled by addActivity and emptied only by removeActivitys; nothing in this class removes a
     * single finished activity.
     */
    public static Stack<Activity> activityStack = new Stack<Activity>();
    public final static Boolean isDebug = false;
    public static String BasicPath;
    public static int VerisonCode = -1; //初始值-1
    public static String VerisonName = ""; //初始值""

    public static int feedbackNum;
    public static int likeMeNum;
    public static int viewMeNum;
    public static int priAlbumNum;
    public static int momentsNewNum;
    public static int matchNewNum;
    //Gift_new
    public static int giftNew1; //1级礼物数
    public static int giftNew2; //2级礼物数
    public static int giftNew3; //3级礼物数
    public static int giftNew4; //4级礼物数
    public static int giftNew5; //5级礼物数
    //Suggested页面内容数
    public static int likeMeNumS;
    public static int myLikeNumS;
    public static int matchNumS;
    public static int viewMeNumS;
    /**
     * Refreshed from CacheUtils on each getGPS call; when true, the real fix is swapped for a
     * random coordinate before it is saved.
     */
    public static boolean isSimGps = false;
    //抖动悬浮框
    private WindowView mWindowView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    public static App getInstance() {
        return App.sInstance;
    }

    /**
     * 当前应是否在前台
     */
    public static boolean isForeground;
    /*注册时用户信息*/
    public static UserBasicBean registerUser = new UserBasicBean();

    /**
     * Opens a new UniversalDao on every call and passes the cached field as it is, so a null user
     * reaches addUser unchanged.
     */
    public static void saveUser() {
        UniversalDao dao = new UniversalDao(App.getInstance());
        if (user != null && !TextUtils.isEmpty(user.getPassword())) {
            user.setPassword(user.getPassword());
        }
        dao.addUser(user);
    }

    /**
     * Keeps the password of the currently cached user when replacing it. For example, if the cache
     * holds a password and the incoming bean has none, the stored row still gets the cached
     * password. Whenever a cached password exists it overwrites the incoming bean's own password.
     */
    public static void saveUser(UserBasicBean user) {
        if (App.user != null && !TextUtils.isEmpty(App.user.getPassword())) {
            user.setPassword(App.user.getPassword());
        }
        App.user = user;
        saveUser();
    }

    /**
     * Replaces the cached user in memory only, without a database write, and carries over the
     * previous password, RTgiftnumber and RTtoponeuser when they are set. While a user is cached,
     * newUser must not be null, because the carry-over calls its setters.
     */
    public static void setUser(UserBasicBean newUser) {
        if (user != null && !TextUtils.isEmpty(user.getPassword())) {
            newUser.setPassword(user.getPassword());
        }
        if (user != null && user.getRTgiftnumber() != null) {
            newUser.setRTgiftnumber(user.getRTgiftnumber());
        }
        if (user != null && user.getRTtoponeuser() != null) {
            newUser.setRTtoponeuser(user.getRTtoponeuser());
        }
        App.user = newUser;
    }

    /**
     * 先从内存中获取，内存没有从数据库读取
     */
    public static UserBasicBean getUser_2() {
        // Reloads when the cache is empty or lacks a user code or password, so a bean set without
        // those fields is replaced by the stored row on the next read; the result is null if the
        // database holds no user.
        if (user == null || TextUtils.isEmpty(user.getUsercode()) || TextUtils.isEmpty(user.getPassword())) {
            user = new UniversalDao(App.getInstance()).queryUser();
        }
        return user;
    }

    /**
     * Reads a fresh row on every call and never touches the cached user; the returned bean has
     * createtime, password and facebooktoken set to null.
     */
    public static UserBasicBean getSerUserSync() {
        serUser = new UniversalDao(App.getInstance()).queryUser();
        if (serUser == null) {
            return null;
        } else {
            serUser.setCreatetime(null);
            serUser.setPassword(null);
            serUser.setFacebooktoken(null);
        }
        return serUser;
    }

    /**
     * Deletes stored users only when the cached user has a user code, but always drops the cache;
     * if the cache was already null, rows stay in the database and getUser_2 will load them again.
     */
    public static void clearUser() {
        if (user != null && !TextUtils.isEmpty(user.getUsercode())) {
            new UniversalDao(App.getInstance()).deleteAllUser();
        }
        user = null;
    }

    /**
     * Finishes the tracked activities and then ends the process; System.exit does not return.
     */
    public static void appExit() {
        removeActivitys();
        System.exit(0);
    }

    /**
     * An exception from any finish call ends the loop and skips the clear, leaving the remaining
     * entries in the stack.
     */
    public static void removeActivitys() {
        try {
            for (Activity activity : activityStack) {
                activity.finish();
            }
            activityStack.clear();
        } catch (Exception e) {
        }
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because later steps here, such as building the cache path, reach
        // this object through getInstance.
        sInstance = this;
        SVGAParser.Companion.shareParser().init(this);
        registerActivityLifecycleCallbacks(new AppLifecycleCallback());
        //网络初始化
        NetWorkMonitorManager.getInstance().init(this);
        //xUtils初始化
        x.Ext.init(this);
        VerisonCode = SystemUtils.getVerCode(this);
        VerisonName = SystemUtils.getVerName(this);
        // 设置图片选择主题颜色
        PhoenixOption.THEME_DEFAULT = ContextCompat.getColor(this, R.color.phoenix_theme_color);
        if (!isDebug) {
            // Only used when isDebug is false, and must follow x.Ext.init. A TLS host is accepted
            // only if its lower-cased name is one of the comma-separated names in the list and the
            // platform verifier matches it to the certificate; any other host is rejected.
            final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return Arrays.asList("appserver.example,www.appserver.example".split(",")).contains(hostname.toLowerCase())
                            && platformVerifier.verify(hostname, session);
                }
            });
        }
        x.Ext.setDebug(isDebug); // 是否输出debug日志
        // Points at the app's internal cache directory; the images, cache and video subfolders are
        // then created under it if missing, and mkdirs results are ignored.
        BasicPath = (getInstance()).getCacheDir().getAbsolutePath() + "";
        File file = new File(BasicPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(BasicPath + "/images/");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(BasicPath + "/cache/");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(BasicPath + "/video/");
        if (!file.exists()) {
            file.mkdirs();
        }
        //fcm设置
        FirebaseApp.initializeApp(this);
        // The token arrives asynchronously, so registerUser may still lack it when getGPS first
        // runs; getGPS copies it only when it is present.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    LogUtil.w("Fetching FCM registration token failed", task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                // The field is public and reassignable, so it is rebuilt here rather than
                // dereferenced while null.
                if (registerUser == null) {
                    registerUser = new UserBasicBean();
                }
                registerUser.setFcmtoken(token);
                // Log
                LogUtil.d("FCM Token:" + token);
            }
        });
        // Sets up Fresco, whose image pipeline GC, onLowMemory and onTrimMemory later clear inside
        // try blocks.
        FrescoUtils.initialize();

        // Routes the picker's image loading through Glide; maxWidth is not used.
        Phoenix.config().imageLoader(new ImageLoader() {
            @Override
            public void loadImage(Context context, ImageView imageView, String url, int maxWidth) {
                Glide.with(context).load(url).into(imageView);
            }
        });
        TaskManager.StartInitLocalDataSrvice();
        //初始化WindowView窗体
        initWindowViewLayout();
    }

    /**
     * Each getter builds a new array of permission names for a caller to request; this one is the
     * permission that Settings.canDrawOverlays reflects in showWindowView.
     */
    public String[] getAppearPermissions() {
        return new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
    }

    public String[] getReadPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public String[] getReadCPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    public String[] getReadLPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * 读取最后已知位置并同步到用户信息
     */
    public void getGPS() {
        isSimGps = CacheUtils.getSimGps();
        Context context = App.getInstance().getApplicationContext();
        Object locationManager = context.getSystemService(Context.LOCATION_SERVICE);
        if (!(locationManager instanceof LocationManager)) {
            return;
        }
        LocationManager lm = (LocationManager) locationManager;
        String locationProvider;
        // Picks the best enabled provider that matches getCriteria. The result can be null when
        // none is enabled; getLastKnownLocation then throws, and the catch below leaves l null.
        locationProvider = lm.getBestProvider(getCriteria(), true);
        // Continues if either fine or coarse location is granted; with neither it returns without
        // touching the user.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        Location l = null;
        try {
            l = lm.getLastKnownLocation(locationProvider);
        } catch (Exception e) {
        }
        // With no last known fix, nothing is saved or synced.
        if (l != null) {
            if (isSimGps) {
                // The random coordinate replaces the real one on the Location object only, and
                // that object's values are copied into the user below.
                GPSBean gpsBean = Utils.randomLonLat();
                l.setLatitude(gpsBean.getLatitude().doubleValue());
                l.setLongitude(gpsBean.getLongitude().doubleValue());
            }
            // getUser_2 may reload from the database; the cached user is changed in place so that
            // saveUser below persists these fields.
            UserBasicBean u = App.getInstance().getUser_2();
            u.setLatitude(BigDecimal.valueOf(l.getLatitude()));
            u.setLongitude(BigDecimal.valueOf(l.getLongitude()));
            if (registerUser != null && !TextUtils.isEmpty(registerUser.getFcmtoken())) {
                u.setFcmtoken(registerUser.getFcmtoken());
            }
            App.saveUser();
            // 0 equals AppType.SYNC_USERBASIC.
            TaskManager.SyncUserInfo(0);
        }
    }

    /**
     * Asks for fine accuracy and low power, with no speed, cost, bearing or altitude needs;
     * getBestProvider may still pick a provider that relaxes these.
     */
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    public void initWindowViewLayout() {
        // Inflated once with no parent; showWindowView and dismissWindowView attach and detach
        // this same view repeatedly.
        mWindowView = (WindowView) LayoutInflater.from(this).inflate(R.layout.window_layout, null);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The window type given here is overwritten just below.
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.TOP;
        // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mLayoutParams.windowAnimations = R.style.notice_anim;
        // The view receives the same manager and params that showWindowView uses to add it.
        mWindowView.setWm(mWindowManager);
        mWindowView.setWmParams(mLayoutParams);
    }

    public void showWindowView(String title, String content, String imageUrl, int time,
                               int type, String uid) {
        // Posted through x.task(), so it needs x.Ext.init from onCreate; the parameters are
        // captured by the Runnable as effectively final values.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // Without overlay permission the call does nothing and the notice is dropped.
                if (Settings.canDrawOverlays(App.getInstance())) {
                    //悬浮框未显示时才添加
                    if (null != mWindowManager && null == mWindowView.getWindowId()) {
                        mWindowView.setUserInfo(title, content, imageUrl, time, type, uid);
                        mWindowView.startVibrator();
                        mWindowManager.addView(mWindowView, mLayoutParams);
                    }
                }
            }
        });
    }

    public void dismissWindowView() {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // Removes the view only while it is attached, so removeView is never called for a
                // view the manager does not hold; the vibrator is stopped first.
                if (null != mWindowManager && null != mWindowView && null != mWindowView.getWindowId()) {
                    mWindowView.stopVibrator();
                    mWindowManager.removeView(mWindowView);
                }
            }
        });
    }

    public WindowView getWindowView() {
        return mWindowView;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    /**
     * From API 26 the intent starts a foreground service, which then has to call startForeground
     * promptly; only the older startService path swallows exceptions.
     */
    public void appStartServices(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            try {
                startService(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses plain startService on every version; any exception is swallowed, so the caller gets no
     * sign of a failed start.
     */
    public void appStartService(Intent intent) {
        try {
            startService(intent);
        } catch (Exception e) {
        }
    }

    public void appStopService(Intent intent) {
        stopService(intent);
    }

    /**
     * 延迟清理图片内存缓存
     */
    public synchronized void GC() {
        // Clears Fresco's memory caches one second after the call; synchronized covers only the
        // scheduling, so repeated calls queue repeated clears.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                } catch (Exception e) {
                }
            }
        }, 1000);// 设定指定的时间time,此处为1000毫秒;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 60 is TRIM_MEMORY_MODERATE, so caches are cleared at the moderate and complete levels
        // but not for UI-hidden, background or running-low levels.
        if (level >= 60) {
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            } catch (Exception e) {
            }
        }
    }
}
