/*
 * Static helpers that read device and app facts from Android system services and launch a few
 * system or in-app screens. Country, brand, model, OS version and language come from
 * TelephonyManager, Build and Locale; package name, version and process name come from
 * PackageManager and ActivityManager. Several methods use the App singleton instead of a passed
 * Context, so they rely on the application instance being available. The intent helpers start
 * activities directly from the Context they are given.
 */
package com.telritix.hookupapp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telritix.hookupapp.activity.ImagePagerActivity;
import com.telritix.hookupapp.app.App;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.LogUtil;

public class SystemUtils {

    public static String getCountry() {
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country takes priority over the locale country. When both exist the SIM value is
        // returned unchanged; in the other cases the non-empty value is lowercased. When neither
        // exists, the literal four-letter text "null" is returned rather than a null reference.
        String country = telephonyManager.getSimCountryIso();
        String countryStr = App.getInstance().getResources().getConfiguration().locale.getCountry();
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(countryStr)) {
            return country;
        } else if (TextUtils.isEmpty(country) && !TextUtils.isEmpty(countryStr)) {
            return countryStr.toLowerCase();
        } else if (!TextUtils.isEmpty(country) && TextUtils.isEmpty(countryStr)) {
            return country.toLowerCase();
        } else {
            return "null";
        }
    }

    /**
     * 获取手机品牌
     *
     * @return
     */

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }


    /**
     * 获取设备名称
     *
     * @return
     */


    public static String getDeviceModel() {
        // Build.MODEL is mapped to "" when null so callers can concatenate or compare it without a
        // null check; getSystemModel below returns the same field without this guard.
        String deviceModel = Build.MODEL;
        if (deviceModel == null) {
            deviceModel = "";
        }
        return deviceModel;
    }

    /**
     * 获取设备OS的版本号
     *
     * @return
     */
    public static String getReleaseVersion() {
        // Same value as getSystemVersion, but with null mapped to "".
        String releaseVersion = Build.VERSION.RELEASE;
        if (releaseVersion == null) {
            releaseVersion = "";
        }
        return releaseVersion;
    }


    /**
     * 获取系统的版本号
     *
     * @return
     */

    public static String getSystemVersion() {
        String systemVersion = android.os.Build.VERSION.RELEASE;
        return systemVersion;
    }


    /**
     * 获取系统型号
     *
     * @return
     */
    public static String getSystemModel() {
        String systemModel = android.os.Build.MODEL;
        return systemModel;
    }

    /**
     * 获取手机系统语言
     *
     * @return
     */
    public static String getSystemLanguage() {
        // Only the language code of the default locale, for example "en", without the region.
        String systemLanguage = Locale.getDefault().getLanguage();
        return systemLanguage;
    }

    /**
     * 获取手机系统语言列表
     *
     * @return
     */
    public static Locale[] getSystemLanguageList() {
        // Lists every locale the runtime supports, not the languages the user has selected.
        Locale[] systemLanguageList = Locale.getAvailableLocales();
        return systemLanguageList;
    }

    /**
     * 获取应用版本号VerCode
     *
     * @param ctx
     * @return
     */

    public static int getVerCode(Context ctx) {
        // Returns -1 both for a null context and when the package lookup throws, so -1 means the
        // version code could not be read.
        if (ctx == null)
            return -1;
        int verCode = -1;
        try {
            WeakReference<Context> weakReference = new WeakReference<>(ctx);
            verCode = weakReference.get().getPackageManager().getPackageInfo(weakReference.get().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }


    /**
     * 获取应用版本VerName
     *
     * @param ctx
     * @return
     */

    public static String getVerName(Context ctx) {
        if (ctx == null)
            return "";
        // Stays "" for a null context or when the package lookup throws.
        String verName = "";
        try {
            WeakReference<Context> weakReference = new WeakReference<>(ctx);
            verName = weakReference.get().getPackageManager().getPackageInfo(weakReference.get().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verName;
    }


    /**
     * 判断APP是否在运行
     *
     * @param context
     */

    public static boolean isAppAlive(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true on the first running process whose name equals this app's package name,
        // which is the name of the app's default process.
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(getAppPackageName(context))) {
                LogUtil.i(String.format("the %s is running, isAppAlive return true", "getAppPackageName"));
                return true;
            }
        }
        LogUtil.i(String.format("the %s is not running, isAppAlive return false", "Hookups"));
        return false;
    }

    /**
     * 获取应用包名称
     *
     * @param context
     * @return
     */
    public static String getAppPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Looks up this app's own package and returns its name, so the result normally equals
            // context.getPackageName(); any exception yields "".
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        // The current process name is used as a package name. For the default process the two
        // coincide and the manifest label is returned. For a process with a different name the
        // lookup throws and the process name itself comes back.
        String appProcessName = getAppProcessName(context);
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(appProcessName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return appProcessName;
        }
    }


    /**
     * 获取进程名
     *
     * @param context
     * @return
     */
    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用程序
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // Matches the current pid against the list of running processes; "" is returned if no
            // entry matches.
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }


    /**
     * 判断服务是否在运行
     *
     * @return
     */

    public static boolean isServiceWork(String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // The very large maximum asks for all running services at once. Each entry is matched by
        // its full class name including the package, so serviceName must be given in that form.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(999999999);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            String currentServiceName = runningService.get(i).service.getClassName().toString();
            if (currentServiceName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }


    public static void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // Lets the settings screen start from a context that is not an Activity, such as the
        // application.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two branches cover every SDK level. Level 9 and above open the app details screen
        // through a package URI; older levels fall back to the settings component and pass the
        // package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    /**
     * 图片预览跳转
     *
     * @param context
     */

    public static void ImageBrower(Context context, int position, ArrayList<String> paths, String userCode) {
        // This overload hands ImagePagerActivity the extras image_urls, image_index and user_code;
        // position is the index within paths of the image to show first.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // 图片url
        intent.putExtra("image_urls", paths);
        intent.putExtra("image_index", position);
        intent.putExtra("user_code", userCode);
        context.startActivity(intent);
    }

    public static void ImageBrower(Context context, int position, String[] urls) {
        // Copies the array into an ArrayList so the intent carries the same image_urls list type
        // as the other overload; no user_code extra is set here.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            paths.add(urls[i]);
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // 图片url
        intent.putExtra("image_urls", paths);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * 判断当前进程是否为主进程
     */
    public static boolean isMainProcess() {
        // True only when an entry has this process's pid and its name equals the package name,
        // which is the default process; a process running under another name gets false. Every
        // process name is logged at error level during the scan.
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = App.getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            LogUtil.e(info.processName);
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                LogUtil.e(info.processName);
                return true;
            }
        }
        return false;
    }

    private static final String PACKAGE_URL_SCHEME = "package:";

    private static void startAppSettings(Context context) {
        // Builds the same package URI as the SDK 9+ branch above but adds no
        // FLAG_ACTIVITY_NEW_TASK, so the context passed in must be able to start activities on its
        // own.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
        context.startActivity(intent);
    }
}
