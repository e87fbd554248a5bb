/*
 * Fetches an app update APK into the app's external downloads folder and reports progress through
 * notifications and toasts. onStartCommand reads the URL, the expected MD5 and the title from the
 * intent. If a file named after the title already exists and matches the MD5, it posts a
 * notification with later and install buttons and stops. Otherwise it shows a toast and hands the
 * URL and target path to NotifyUtil.notify_progress, whose listener checks the result's MD5 and
 * stops the service either way. Binding is not offered.
 */
package com.telritix.hookupapp.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.utils.Md5Utils;
import com.telritix.hookupapp.utils.NotifyUtil;

import java.io.File;

/**
 * App 更新
 */
public class DownloadService extends Service {

    private NotifyUtil currentNotify;
    private File mFile;
    /**
     * Uptime in milliseconds, truncated to int, is the request code for every PendingIntent this
     * instance builds. The intents here still stay separate because they differ in action and
     * data.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();

    Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;

        // Without a URL extra the call returns at once and nothing is downloaded.
        if (intent == null || intent.getStringExtra(IntentExtraDataKeyConfig.WEB_URL) == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String webUrl = intent.getCharSequenceExtra(IntentExtraDataKeyConfig.WEB_URL).toString();
        final String md5 = intent.getCharSequenceExtra(IntentExtraDataKeyConfig.FILE_MD5).toString();
        String fileName = intent.getCharSequenceExtra(IntentExtraDataKeyConfig.WEB_TITLE).toString();

        File path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (path.exists() && !path.exists()) {
            path.mkdirs();
        }

        // The target name is the title plus .apk, so a title Hookup gives Hookup.apk in the
        // downloads folder. The download below writes to the same path.
        mFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(), fileName + ".apk");
        // An existing file is reused only when its checksum matches the given MD5. In any other
        // case it is downloaded again.
        if (mFile.exists() && Md5Utils.md5CheckSum(mFile, md5)) {
            String abort = getString(R.string.str_download_none_n);
            String later = getString(R.string.str_later);
            Intent intent2 = new Intent();
            intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // This intent has no action or component; it only supplies a PendingIntent for the
            // later button.
            PendingIntent leftPendingIntent = PendingIntent.getActivity(context, requestCode, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

            String install = getString(R.string.str_install);
            Intent intent3 = new Intent();
            intent3.setAction(Intent.ACTION_VIEW);
            // A file URI with the package-archive MIME type asks the system to open the APK for
            // installation.
            intent3.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
            PendingIntent rightPendingIntent = PendingIntent.getActivity(this, requestCode, intent3, PendingIntent.FLAG_UPDATE_CURRENT);

            currentNotify = new NotifyUtil(context, 6);
            currentNotify.notify_button(R.drawable.ic_logo, R.drawable.android_leftbutton, later, leftPendingIntent, R.drawable.android_rightbutton, install, rightPendingIntent, abort, getString(R.string.str_download_none_n), fileName, true, true, false);
            this.stopSelf();
        } else {
            Toast.makeText(context, getString(R.string.download_start), Toast.LENGTH_SHORT).show();
            Intent intent12 = new Intent();
            intent12.setAction(Intent.ACTION_VIEW);
            intent12.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent12, PendingIntent.FLAG_UPDATE_CURRENT);
            String updatauire = getString(R.string.str_system_downloading_gm);
            currentNotify = new NotifyUtil(this, 7);
            currentNotify.notify_progress(pendingIntent, R.drawable.ic_logo, updatauire, getString(R.string.str_system_updata_app), getString(R.string.str_system_downloading_gm), false, false, false, webUrl, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + fileName + ".apk", new NotifyUtil.DownLoadListener() {

                @Override
                public void OnSuccess(File result) {
                    // A null result or a checksum mismatch counts as failure. A wrong file is
                    // removed so the next start does not reuse it.
                    if (result == null || !Md5Utils.md5CheckSum(result, md5)) {
                        if (result != null && result.exists()) {
                            result.delete();
                        }
                        stopSelf();
                        Toast.makeText(context, getString(R.string.download_err), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mFile = result;
                    stopSelf();
                    Toast.makeText(context, getString(R.string.download_none), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Throwable t, int error, String msg) {
                    stopSelf();
                    Toast.makeText(context, getString(R.string.download_err), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Returns the default start mode from Service in every path.
        return super.onStartCommand(intent, flags, startId);
    }
}
