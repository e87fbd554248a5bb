/*
 * When a server ping fails, drops the connection through IMManager and restarts the IM login
 * service, but only if the app is in the foreground.
 */
package com.telritix.hookupapp.im.listener;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.service.TaskManager;

import org.jivesoftware.smackx.ping.PingFailedListener;

public class OFPingFailedListener implements PingFailedListener{
    @Override
    public void pingFailed() {
        IMManager.getInstance().closeConnection();
        if (App.isForeground) {             //app在前台才开启聊天服务
            TaskManager.StartIMLoginSrvice();
        }
    }
}
