/*
 * Takes over when Smack's automatic reconnection gives up: the failed connection is closed and the
 * login service is started, whether or not the app is in the foreground.
 */
package com.telritix.hookupapp.im.listener;

import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.service.TaskManager;

import org.jivesoftware.smack.ReconnectionListener;
import org.xutils.common.util.LogUtil;

/**
 * openfire重连接监听器
 * 监听openfire重连接是否失败
 */
public class OFReconnectionListener implements ReconnectionListener {
    /**
     * The countdown before each reconnection attempt is ignored.
     */
    @Override
    public void reconnectingIn(int seconds) {

    }

    /**
     * ReconnectionManager重连接失败后开启聊天服务（LoginService）
     */
    @Override
    public void reconnectionFailed(Exception e) {
        LogUtil.i("reconnectionFailed");
        IMManager.getInstance().closeConnection();
        TaskManager.StartIMLoginSrvice();
    }
}
