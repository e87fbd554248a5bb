package com.telritix.hookupapp.utils.im;

import android.app.NotificationManager;
import android.content.Context;

import com.telritix.hookupapp.app.App;

/**
 * New-message notifications: reset() takes them away once the message list is shown.
 */
public class PushUtil {
    private static final PushUtil instance = new PushUtil();

    public static PushUtil getInstance() {
        return instance;
    }

    public void reset() {
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }
}
