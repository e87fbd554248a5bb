/*
 * Reacts to the XMPP connection's lifecycle. After authentication it announces presence code 1
 * (available, chat mode) and posts a successful IMLoginEvent. After a normal close it clears the
 * connection in IMManager and, only if the app is in the foreground, restarts the IM login
 * service. An error close restarts the service in the foreground unless the error is a stream
 * conflict.
 */
package com.telritix.hookupapp.im.listener;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.event.IMLoginEvent;
import com.telritix.hookupapp.im.enumtype.IM_LOGIN_TYPE;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.im.manager.IMSystemMessageUtils;
import com.telritix.hookupapp.service.TaskManager;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.xutils.common.util.LogUtil;

/**
 * openfire连接监听器
 * 监听openfire连接是否中断
 */
public class OFConnectionListener implements ConnectionListener {
    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean b) {       //登录成功
        LogUtil.i("authenticated" + b);
        // IMManager builds the connection with setSendPresence(false), so this is where presence
        // is first sent after login.
        IMSystemMessageUtils.setPresence(1);
        EventBus.getDefault().post(new IMLoginEvent(IM_LOGIN_TYPE.SUCCESS));
    }

    @Override
    public void connected(XMPPConnection xmppConnection) {
        LogUtil.i("connected");
    }

    @Override
    public void connectionClosed() {
        LogUtil.i("连接关闭");
        // The shared connection is cleared before login restarts, so the login service starts from
        // no connection.
        IMManager.getInstance().closeConnection();
        if (App.isForeground) {             //app在前台才开启聊天服务
            TaskManager.StartIMLoginSrvice();
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogUtil.i("连接关闭异常");
        // A stream conflict is the XMPP error a server sends when another session replaces this
        // one; in that case no re-login is started.
        if (!"stream:error (conflict)".equals(e.getMessage())) {
            if (App.isForeground) {             //app在前台才开启聊天服务
                TaskManager.StartIMLoginSrvice();
            }
        }
    }
}
