package com.telritix.hookupapp.im.dwmessage;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.ImType.OIMMessageStatus;
import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.factory.ConversationFactory;
import com.telritix.hookupapp.utils.TimeUtils;

import java.util.UUID;

/**
 * A chat message (msg) together with the user code of the other side of its conversation.
 */
public class DWMessage {
    public Msg msg;
    private String userCode;

    public DWMessage(String userCode, Msg msg) {
        this.userCode = userCode;
        this.msg = msg;
    }

    /** A new outgoing message to userCode, not sent yet. */
    public DWMessage(String userCode, String body, OIMMessageType type) {
        this.userCode = userCode;
        msg = new Msg();
        msg.setMessageId(UUID.randomUUID().toString());
        msg.setSenderId(App.getUser_2() == null ? "" : App.getUser_2().getUsercode());
        msg.setReceiverId(userCode);
        msg.setType(type.value());
        msg.setBody(body);
        msg.setTime(TimeUtils.getMessageSendDate().getTime());
        msg.setStatus(OIMMessageStatus.Sending.value());
    }

    /** Image message: one or more comma-separated local paths or URLs. */
    public DWMessage(String userCode, String imageUrl) {
        this(userCode, imageUrl, OIMMessageType.Image);
        msg.setImageUrl(imageUrl);
    }

    /** Voice message: body is the length in seconds. */
    public DWMessage(String userCode, String body, byte[] voice, OIMMessageType type) {
        this(userCode, body, type);
        msg.setVoice(voice);
    }

    /** Video message: the thumbnail and the video file (local paths until uploaded). */
    public DWMessage(String userCode, String imageUrl, String videoUrl, OIMMessageType type) {
        this(userCode, videoUrl, type);
        msg.setImageUrl(imageUrl);
        msg.setVideoUrl(videoUrl);
    }

    public Msg getMsg() {
        return msg;
    }

    public int getType() {
        return msg.getType();
    }

    public String getMessageId() {
        return msg.getMessageId();
    }

    public String getSenderId() {
        return msg.getSenderId();
    }

    public long timestamp() {
        return msg.getTime();
    }

    public boolean isSelf() {
        return App.getUser_2() != null && App.getUser_2().getUsercode() != null
                && App.getUser_2().getUsercode().equals(msg.getSenderId());
    }

    public DWConversation getConversation() {
        return ConversationFactory.getUser(userCode);
    }
}
