/*
 * Starts the IM login on the IntentService worker thread and posts a START event first. When no
 * connection exists, it asks IMManager to open one. When the existing connection is connected and
 * authenticated, it posts SUCCESS at once.
 */
package com.telritix.hookupapp.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.telritix.hookupapp.event.IMLoginEvent;
import com.telritix.hookupapp.im.enumtype.IM_LOGIN_TYPE;
import com.telritix.hookupapp.im.manager.IMManager;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractXMPPConnection;

public class IMLoginService extends IntentService {

    private static final String TAG = IMLoginService.class.getName();

    public IMLoginService() {
        super(IMLoginService.class.getName());
    }

    public IMLoginService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        EventBus.getDefault().post(new IMLoginEvent(IM_LOGIN_TYPE.START));
        AbstractXMPPConnection connectionService = IMManager.getInstance().getServiceConnection();

        if (connectionService == null) {
            IMManager.getInstance().openConnection();
        } else {
            // A connection that exists but is not connected, or not authenticated, gets neither an
            // event nor a reconnect here.
            if (connectionService.isConnected() && connectionService.isAuthenticated()) {
                EventBus.getDefault().post(new IMLoginEvent(IM_LOGIN_TYPE.SUCCESS));
            }
        }
    }
}
