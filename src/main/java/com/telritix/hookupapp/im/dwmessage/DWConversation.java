/*
 * Holds the state of one chat with another user: the stored User row (or a fresh one carrying only
 * the user code), profile fields loaded in the background, a blocked flag and the XMPP Chat. The
 * constructor starts loadProfile on an xUtils task. That fills name, head image and gender, copies
 * name and image onto the stored row and posts the refresh event, so views read the getters again.
 * sendMessage looks the Chat up lazily through fromSession and marks the message SendFail instead
 * of sending when any of connection, chat or the blocked flag stops it.
 */
package com.telritix.hookupapp.im.dwmessage;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.NearUserBean;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.AppConfig;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.event.RefreshUserProfileUI;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.im.ImType.OIMMessageStatus;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.db.User;
import com.telritix.hookupapp.im.factory.MessageFactory;
import com.telritix.hookupapp.im.manager.IMManager;
import com.telritix.hookupapp.im.uimessage.UIMessage;
import com.telritix.hookupapp.lib.db.DbDao;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.packet.Message;
import org.xutils.x;

/**
 * The conversation with one user: the stored user row, the user's profile (loaded from the server
 * once, then RefreshUserProfileUI is posted), and the XMPP chat messages are sent through.
 */
public class DWConversation {
    /**
     * This is either the stored row or an unsaved one. save() writes this very object, so name and
     * image set on it by loadProfile are stored too.
     */
    private User user;
    /**
     * Not part of the User row, so it stays 0 until loadProfile succeeds.
     */
    private int gender;
    /**
     * Set when the profile request returns ERROR_USERPROFILE_BLOCK, or through setByBlocked. While
     * it is true, sendMessage fails every message without sending it.
     */
    private boolean byBlocked;
    private Chat chat;

    public DWConversation(String userCode) {
        user = new DbDao().getCheckMUser(userCode);
        if (user == null) {
            user = new User();
            user.setUserCode(userCode);
        }
        // Runs off the caller's thread so the HTTP request does not block it. Until it finishes,
        // the getters return whatever the stored row held, or null for a new one.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                loadProfile();
            }
        });
    }

    private void loadProfile() {
        // Without a signed-in user nothing is loaded and no refresh event is posted. The same
        // holds for a null reply or an unparsable bean below.
        if (App.getUser_2() == null) return;
        ResponseBean result = HttpHelper.getSycnUserProfile(App.getUser_2().getSessionid(), user.getUserCode());
        if (result == null) return;
        if (result.getStatus() == ErrorCodeConfig.Success) {
            NearUserBean bean = JSON.parseObject(result.getResult(), NearUserBean.class);
            if (bean == null) return;
            user.setUserName(bean.getNickname());
            user.setHeadImage(bean.getHeadimage());
            gender = bean.getGender();
            DbDao dbDao = new DbDao();
            // Only a row that is already stored gets the new name and image. An unsaved
            // conversation keeps them in memory until save().
            User stored = dbDao.getCheckMUser(user.getUserCode());
            if (stored != null) {
                stored.setUserName(user.getUserName());
                stored.setHeadImage(user.getHeadImage());
                dbDao.saveOrUpdateIMUser(stored);
            }
        } else if (result.getStatus() == ErrorCodeConfig.ERROR_USERPROFILE_BLOCK) {
            byBlocked = true;
        }
        // Reached after success, after a block, or after any other status, so the UI refreshes
        // even when nothing changed.
        EventBus.getDefault().post(new RefreshUserProfileUI());
    }

    /** Stores the user, so the conversation shows in the message list. */
    public void save() {
        new DbDao().saveOrUpdateIMUser(user);
    }

    public boolean isAuthenticated() {
        return IMManager.getInstance().isAuthenticated();
    }

    /** Takes the chat with this user from the current XMPP session. */
    public void fromSession() {
        // The chat address is the user code joined to the server name, e.g. "u123@" +
        // OPENFIRE_NAME.
        chat = IMManager.getInstance().getChat(user.getUserCode() + "@" + AppConfig.OPENFIRE_NAME);
    }

    /**
     * Sends the message as JSON in the body of a chat stanza. Without a session, or to a user who
     * blocked this one, the message is marked SendFail. Delivery is confirmed by the stream ack
     * (MessageAckListener).
     */
    public void sendMessage(DWMessage message) {
        AbstractXMPPConnection connection = IMManager.getInstance().getConnection();
        // The lookup is retried on every send while the chat is still missing, so a session that
        // connects later is picked up.
        if (connection != null && chat == null) fromSession();
        if (connection == null || chat == null || byBlocked) {
            message.msg.setStatus(OIMMessageStatus.SendFail.value());
            return;
        }
        try {
            // The whole Msg is serialized as JSON into the body. On success the status is left as
            // it was, Sending for a new message.
            chat.send(connection.getStanzaFactory().buildMessageStanza().ofType(Message.Type.chat)
                    .setBody(JSON.toJSONString(message.msg)).build());
        } catch (Exception e) {
            e.printStackTrace();
            message.msg.setStatus(OIMMessageStatus.SendFail.value());
        }
    }

    public UIMessage getLastMessage() {
        Msg msg = new DbDao().getLastIMMsgByUser(user.getUserCode());
        // Returns null when no message is stored for this user.
        return msg == null ? null : MessageFactory.getMessage(new DWMessage(user.getUserCode(), msg));
    }

    public void addUnReadNum() {
        user.setUnReadNum(user.getUnReadNum() + 1);
    }

    public void setReadMessage() {
        user.setUnReadNum(0);
        // Clears the in-memory count first, then has DbDao update the stored data for this user
        // code.
        new DbDao().AllReadIMUser(user.getUserCode());
    }

    public int getUnReadNum() {
        return user.getUnReadNum();
    }

    public void setByBlocked(boolean byBlocked) {
        this.byBlocked = byBlocked;
    }

    public User getUser() {
        return user;
    }

    public String getUserCode() {
        return user.getUserCode();
    }

    public String getName() {
        return user.getUserName();
    }

    public String getHeadImage() {
        return user.getHeadImage();
    }

    public int getGender() {
        return gender;
    }
}
