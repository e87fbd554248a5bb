// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.net.InetAddress;
import java.util.UUID;

/**
 * Working replacement: the server's side of the video call signalling. Each signal goes to the
 * user's XMPP account on the local prosody as the app's MessageListener reads it: a normal-type
 * message whose body is a Msg of type 998 (OnlineSignaling) carrying a SignalingBean's JSON in
 * "signaling". It is sent from the server's own account "callservice".
 */
class CallSignals {
    private static final String USER = "callservice", PASSWORD = UUID.randomUUID().toString();
    private static XMPPTCPConnection conn;

    /** Sends signal type to usercode `to`, about the call and its other party `from`. */
    static synchronized void send(String to, int type, JSONObject call, JSONObject from, String sign) {
        JSONObject bean = new JSONObject().fluentPut("signalingType", type).fluentPut("appId", call.get("appid"))
                .fluentPut("callRoomId", call.get("roomid")).fluentPut("userCode", from.get("usercode"))
                .fluentPut("userName", from.get("nickname")).fluentPut("headImageUrl", from.get("headimage"))
                .fluentPut("userSign", sign);
        JSONObject msg = new JSONObject().fluentPut("messageId", UUID.randomUUID().toString()).fluentPut("senderId", USER)
                .fluentPut("receiverId", to).fluentPut("type", 998).fluentPut("time", System.currentTimeMillis())
                .fluentPut("signaling", bean.toJSONString());
        try {
            if (conn == null || !conn.isAuthenticated() || !conn.getXMPPServiceDomain().toString().equals(XmppAccounts.host)) {
                if (conn != null) conn.disconnect();
                XmppAccounts.register(USER, PASSWORD);
                conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(XmppAccounts.host)
                        .setHostAddress(InetAddress.getLoopbackAddress()).setUsernameAndPassword(USER, PASSWORD).build());
                conn.connect().login();
            }
            conn.sendStanza(conn.getStanzaFactory().buildMessageStanza().to(to + "@" + XmppAccounts.host)
                    .ofType(Message.Type.normal).setBody(msg.toJSONString()).build());
        } catch (Exception e) {
            System.err.println("call signal " + type + " to " + to + " not sent: " + e);
            conn = null;
        }
    }
}
