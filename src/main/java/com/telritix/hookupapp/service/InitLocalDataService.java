/*
 * Copies a bundled city database from a raw resource into the app's internal files directory as
 * city.db, once, on a JobIntentService worker. It then posts an InitDBErrorShowDialogEvent whose
 * flag tells listeners whether the copy succeeded.
 */
package com.telritix.hookupapp.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.event.InitDBErrorShowDialogEvent;
import com.telritix.hookupapp.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class InitLocalDataService extends JobIntentService {

    static void enqueueInitData(Context context) {
        enqueueWork(context, InitLocalDataService.class, 99993, new Intent());
    }

    /**
     * Returns "ok" when the file already exists or the copy completes, and "failed" on any
     * exception. It is synchronized so two calls on this instance never write the file at once.
     */
    private synchronized String flushDbToSDCard() {
        String result = "failed";
        String filesDir = App.getInstance().getFilesDir().getAbsolutePath();
        InputStream is = null;
        FileOutputStream fos = null;
        File cityDb = new File(filesDir, "city.db");
        try {
            if (!cityDb.exists()) {
                is = App.getInstance().getResources().openRawResource(R.raw.global_city_all);
                fos = new FileOutputStream(cityDb);
                // Copies in 1 MiB chunks, and a read of 0 or -1 ends the loop.
                byte[] buffer = new byte[1024 * 1024];
                int len;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
            }
            result = "ok";
        } catch (Exception e) {
            e.printStackTrace();
            // The half-written file is removed on error; otherwise the exists check would skip the
            // copy on the next run.
            cityDb.delete();
        } finally {
            StreamUtils.safeClose(fos);
            StreamUtils.safeClose(is);
        }

        return result;
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String result = flushDbToSDCard();
        if (!"ok".equals(result)) {
            EventBus.getDefault().post(new InitDBErrorShowDialogEvent(false));
        } else {
            EventBus.getDefault().post(new InitDBErrorShowDialogEvent(true));
        }
    }
}
