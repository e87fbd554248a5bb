/*
 * Handles stanzas that the server has acknowledged through stream management (IMManager registers
 * it with addStanzaAcknowledgedListener). Each acknowledged Message body is parsed from JSON into
 * a Msg and marked SendSucc. It is then wrapped with the peer's id and passed to
 * AckMessageObservable so the message's status can be updated.
 */
package com.telritix.hookupapp.im.listener;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.ImType.OIMMessageStatus;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.im.observable.AckMessageObservable;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.xutils.common.util.LogUtil;

public class MessageAckListener implements StanzaListener, StanzaFilter {
    private final String TAG = MessageAckListener.class.getName();

    @Override
    public void processStanza(Stanza stanza) throws SmackException.NotConnectedException, InterruptedException, SmackException.NotLoggedInException {
        if (stanza != null && stanza instanceof Message) {
            Log.i(TAG, "smack ack：" + stanza.toString());
            Message message = (Message) stanza;
            LogUtil.i("收到消息：" + message.toString());
            Msg msg = JSON.parseObject(message.getBody(), Msg.class);
            msg.setStatus(OIMMessageStatus.SendSucc.value());
            //取对方JID
            String otherJID = App.getUser_2().getUsercode().equals(msg.getReceiverId()) ? msg.getSenderId() : msg.getReceiverId();
            // The peer is the sender when the local user is the receiver, and otherwise the
            // receiver. For example, if the user code is "u1" and receiverId is "u1", otherJID
            // becomes senderId.
            DWMessage dwMessage = new DWMessage(otherJID,msg);
            //更新消息状态
            AckMessageObservable.getInstance().onUpdateMessage(dwMessage);
        }
    }

    @Override
    public boolean accept(Stanza stanza) {
        // Every stanza is accepted; only the Message check in processStanza narrows what gets
        // handled.
        return true;
    }
}
