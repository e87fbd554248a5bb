/*
 * Holds the app's one XMPP TCP connection in a static field and manages its lifecycle.
 * openConnection first tears down any existing connection. It then tries up to connectNum times to
 * connect and log in with the current user's code and session id, wiring delivery receipts,
 * automatic reconnection, pings and the message listeners. closeConnection undoes that wiring,
 * sends offline presence when it still can and clears the field. getConnection and getChat hand
 * out the connection only once it is authenticated, and every check that finds it unauthenticated
 * starts the IM login service. The listener classes call closeConnection and restart login, which
 * feeds back into this class.
 */
package com.telritix.hookupapp.im.manager;

import android.text.TextUtils;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.AppConfig;
import com.telritix.hookupapp.im.listener.MessageAckListener;
import com.telritix.hookupapp.im.listener.MessageListener;
import com.telritix.hookupapp.im.listener.OFConnectionListener;
import com.telritix.hookupapp.im.listener.OFPingFailedListener;
import com.telritix.hookupapp.im.listener.OFReconnectionListener;
import com.telritix.hookupapp.service.TaskManager;

import java.io.IOException;
import java.net.InetAddress;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;
import org.xutils.common.util.LogUtil;

/**
 * 该类为管理openfire长连接的工具类
 */
public class IMManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static IMManager imConnection = new IMManager();
    /**
     * Null before the first connection, after closeConnection, and after all connection attempts
     * fail.
     */
    private static XMPPTCPConnection connection = null;

    public static synchronized IMManager getInstance() {
        return imConnection;
    }

    private final String TAG = IMManager.class.getName();
    private int SERVER_PORT = AppConfig.OPENFIRE_PORT;
    private String SERVER_NAME = AppConfig.OPENFIRE_NAME;
    private String SERVER_RESOURCE = "android";
    /**
     * 最大连接次数
     */
    private int connectNum = 8;
    /**
     * Created once per manager and reused across reconnections, so its notification id keeps
     * counting across connections.
     */
    private MessageListener messageListener = new MessageListener();
    private MessageAckListener messageAckListener = new MessageAckListener();
    /**
     * These three listeners are recreated on each connection attempt that reaches login, and
     * closeConnection later unregisters them by reference. They stay null until the first such
     * attempt.
     */
    private OFConnectionListener connectionListener;
    private OFReconnectionListener reconnectionListener;
    private OFPingFailedListener pingFailedListener;

    /**
     * 关闭连接
     */
    public void closeConnection() {
        // Safe to call with no connection; it then only logs.
        LogUtil.i("发送离线判断连接对象是否存在");
        if (connection != null) {
            LogUtil.i("开始发送离线");
            //发送离线
            if (connection.isConnected() && connection.isAuthenticated()) {
                // Offline presence is sent only while the connection is live and authenticated.
                IMSystemMessageUtils.setPresence(5);
            }
            LogUtil.i("离线发送结束");
            // Automatic reconnection is turned off before disconnecting so the ReconnectionManager
            // does not revive the connection being closed.
            ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();
            ReconnectionManager.getInstanceFor(connection).removeReconnectionListener(reconnectionListener);
            PingManager.getInstanceFor(connection).unregisterPingFailedListener(pingFailedListener);
            connection.removeSyncStanzaListener(messageListener);
            connection.removeConnectionListener(connectionListener);
            if (connection.isConnected())
                connection.disconnect();
            // Once the field is cleared, getServiceConnection returns null and setPresence becomes
            // a no-op.
            connection = null;
        }
        LogUtil.i("关闭连接");
    }

    /**
     * 获取Chat
     *
     * @param chatJID 聊天Jid
     */
    public Chat getChat(String chatJID) {
        // Calling getConnection also runs the authentication check, which may start the login
        // service. A chatJID that is not a valid bare JID yields null.
        try {
            if (getConnection() != null)
                return ChatManager.getInstanceFor(getConnection()).chatWith(JidCreate.entityBareFrom(chatJID));
            else
                return null;
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取用户连接
     */
    public AbstractXMPPConnection getConnection() {
        // Returns null unless the connection is connected and authenticated, and in that case also
        // triggers the login service through isAuthenticated.
        return isAuthenticated() ? connection : null;
    }

    /**
     * 获取服务连接
     */
    public AbstractXMPPConnection getServiceConnection() {
        // Returns the raw connection with no authentication check and no side effect; it may be
        // unauthenticated or null.
        return connection;
    }

    /**
     * 判断连接状态 >>>进行重连接
     */
    public boolean isAuthenticated() {
        boolean isAuthenticated = (connection != null && connection.isConnected() && connection.isAuthenticated());
        // This check has a side effect: every failed check starts the IM login service.
        if (!isAuthenticated) {         //断开重连接
            TaskManager.StartIMLoginSrvice();
        }
        return isAuthenticated;
    }

    /**
     * 建立连接
     */
    public void openConnection() {
        // Each attempt starts from a clean state with listeners and reconnection removed.
        closeConnection();
        // The loop ends early on success, on an authentication error, or when user data is
        // missing. Other failures retry at once with no delay, and after the eighth failure the
        // method returns with connection null.
        for (int i = 0; i < connectNum; i++) {
            //判断用户登录数据有效才执行
            if (App.getUser_2() != null &&
                    !TextUtils.isEmpty(App.getUser_2().getNickname()) &&
                    !TextUtils.isEmpty(App.getUser_2().getSessionid())) {
                // The user code is the XMPP username and the session id serves as the password.
                String usercode = App.getUser_2().getUsercode();
                String password = App.getUser_2().getSessionid();
                try {
                    // These SmackConfiguration settings are static and apply to every connection
                    // in the process.
                    SmackConfiguration.DEBUG = App.isDebug;                                       //是否debug模式
                    SmackConfiguration.setDefaultReplyTimeout(20 * 1000);                  //20s
                    XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
                    // The host is resolved from the same name used as the XMPP domain. An
                    // UnknownHostException is an IOException, so it counts as one failed attempt.
                    builder.setHostAddress(InetAddress.getByName(SERVER_NAME));
                    builder.setXmppDomain(SERVER_NAME);
                    builder.setResource(SERVER_RESOURCE);
                    builder.setPort(SERVER_PORT);
                    // The connection is refused unless TLS can be negotiated.
                    builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
                    builder.setCompressionEnabled(true);                        //启用压缩
                    // Presence is left out of login; OFConnectionListener sends it after
                    // authentication.
                    builder.setSendPresence(false);
                    builder.setConnectTimeout(30 * 1000);
                    builder.setUsernameAndPassword(usercode, password);

                    // 禁用 SCRAM-SHA-1 和 DIGEST-MD5 鉴权
                    SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
                    // The blacklist is static, so these mechanisms stay excluded for all later
                    // connections.
                    SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
                    connection = new XMPPTCPConnection(builder.build());
                    // Stream management is what makes the server acknowledge stanzas, which drives
                    // MessageAckListener.
                    connection.setUseStreamManagement(true);        //启用消息托管
                    connection.setUseStreamManagementResumption(true);
                    connection.setReplyTimeout(20 * 1000);           //replay timeout: 20s
                    connection.connect();
                    if (connection != null) {
                        //自动添加回执请求
                        DeliveryReceiptManager manager = DeliveryReceiptManager.getInstanceFor(connection);
                        // Outgoing messages get delivery receipt requests added automatically.
                        manager.autoAddDeliveryReceiptRequests();

                        // The connection listener is added before login, so its authenticated
                        // callback fires for this login.
                        connectionListener = new OFConnectionListener();
                        reconnectionListener = new OFReconnectionListener();
                        pingFailedListener = new OFPingFailedListener();
                        connection.addConnectionListener(connectionListener);
                        ReconnectionManager.getInstanceFor(connection).setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY);
                        ReconnectionManager.getInstanceFor(connection).setFixedDelay(3);       //重连接间隔：3s
                        ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
                        ReconnectionManager.getInstanceFor(connection).addReconnectionListener(reconnectionListener);

                        // Bad credentials surface here as an XMPPException and are handled in the
                        // catch below.
                        connection.login();

                        // The server is pinged every 10 seconds; a failed ping goes to
                        // OFPingFailedListener.
                        PingManager.getInstanceFor(connection).setPingInterval(10);
                        PingManager.getInstanceFor(connection).registerPingFailedListener(pingFailedListener);
                        // One object is both listener and filter. As a sync listener, it processes
                        // stanzas in arrival order on the connection's thread.
                        connection.addSyncStanzaListener(messageListener, messageListener);
                        connection.addStanzaAcknowledgedListener(messageAckListener);

                        // Success: the remaining attempts are skipped.
                        return;
                    } else {
                        closeConnection();
                    }
                } catch (XMPPException | SmackException | IOException | InterruptedException e) {
                    // Each failure closes the partial connection, so the next attempt starts
                    // clean.
                    e.printStackTrace();
                    closeConnection();
                    //密码错误
                    if (e.toString().contains("not-authenticated") ||
                            e.toString().contains("not-authorized") ||
                            e.toString().toLowerCase().contains("sasl")) {
                        // Authentication failures are recognised by exception text, for example a
                        // SASL "not-authorized" error. They hand over to the relogin service
                        // instead of retrying with the same session id.
                        TaskManager.StartReloginSrvice();
                        return;
                    }
                }
            } else {
                // Without a user, nickname or session id, no attempt is made and the relogin
                // service is started.
                TaskManager.StartReloginSrvice();
                return;
            }
        }
    }
}
