/*
 * Static helpers for system messages and presence. Each Send method gets the conversation for a
 * user code from ConversationFactory and, only when it reports authenticated, calls fromSession
 * before sending the message built by the matching UI message class. setPresence maps integer
 * codes to XMPP presence stanzas sent on IMManager's raw connection.
 */
package com.telritix.hookupapp.im.manager;

import com.telritix.hookupapp.im.dwmessage.DWConversation;
import com.telritix.hookupapp.im.factory.ConversationFactory;
import com.telritix.hookupapp.im.uimessage.AcceptAlbumUIMessage;
import com.telritix.hookupapp.im.uimessage.MatchUIMessage;
import com.telritix.hookupapp.im.uimessage.RequestAlbumUIMessage;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.xutils.common.util.LogUtil;

public class IMSystemMessageUtils {
    /**
     * 发送接受相册系统消息
     */
    public static void SendAcceptAlbum(String userCode) {
        DWConversation conversation = ConversationFactory.getUser(userCode);
        // Nothing is sent when the conversation is not authenticated; the message is neither
        // queued nor retried.
        if (conversation.isAuthenticated()) {
            conversation.fromSession();
            conversation.sendMessage(new AcceptAlbumUIMessage(userCode).getMessage());
        }
    }

    /**
     * 发送匹配系统消息
     */
    public static void SendMatch(String userCode) {
        DWConversation conversation = ConversationFactory.getUser(userCode);
        // Same flow as SendAcceptAlbum, with a MatchUIMessage.
        if (conversation.isAuthenticated()) {
            conversation.fromSession();
            conversation.sendMessage(new MatchUIMessage(userCode).getMessage());
        }
    }

    /**
     * 发送请求相册系统消息
     */
    public static void SendRequestAlbum(String userCode) {
        DWConversation conversation = ConversationFactory.getUser(userCode);
        // Same flow as SendAcceptAlbum, with a RequestAlbumUIMessage.
        if (conversation.isAuthenticated()) {
            conversation.fromSession();
            conversation.sendMessage(new RequestAlbumUIMessage(userCode).getMessage());
        }
    }

    /**
     * 在线状态编辑
     * @param type 0、在线 1、可接聊 2、忙碌 3、走开 5、离线
     */
    public static void setPresence(int type) {
        // getServiceConnection is used instead of getConnection, so there is no authentication
        // check and no login-service side effect. Sending on an unauthenticated connection can
        // still fail and is caught below.
        AbstractXMPPConnection connection = IMManager.getInstance().getServiceConnection();
        if (connection == null) return;
        Presence presence = null;
        try {
            // Codes 0 to 3 send available presence with no mode, chat, dnd or away, and 5 sends
            // unavailable. Code 4 and any other value match no case and send nothing.
            switch (type) {
                case 0:
                    presence = new Presence(Presence.Type.available);
                    connection.sendStanza(presence);
                    LogUtil.v("设置在线");
                    break;
                case 1:
                    presence = new Presence(Presence.Type.available);
                    presence.setMode(Presence.Mode.chat);
                    connection.sendStanza(presence);
                    LogUtil.v("设置Q我吧");
                    break;
                case 2:
                    presence = new Presence(Presence.Type.available);
                    presence.setMode(Presence.Mode.dnd);
                    connection.sendStanza(presence);
                    LogUtil.v("设置忙碌");
                    break;
                case 3:
                    presence = new Presence(Presence.Type.available);
                    presence.setMode(Presence.Mode.away);
                    connection.sendStanza(presence);
                    LogUtil.v("设置离开");
                    break;
                case 5:
                    presence = new Presence(Presence.Type.unavailable);
                    connection.sendStanza(presence);
                    LogUtil.v("设置离线");
                    break;
            }
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            // A failed send is only printed; the presence is not retried.
            e.printStackTrace();
        }
    }
}
