/*
 * Defines one chat message used in two ways: xUtils maps the annotated fields to the msg table,
 * and fastjson converts the bean to and from JSON through its accessors. The local row id is
 * excluded from JSON by annotations on both of its accessors, so it never travels in a message,
 * and a parsed message keeps the default 0.
 */
package com.telritix.hookupapp.im.db;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One chat message: a row of the local database and, as JSON, the body of the XMPP message.
 * signaling is only carried (call signalling), never stored.
 */
@Table(name = "msg")
public class Msg {
    /**
     * autoGen is not turned off here, unlike in SystemMsgBean. messageId, by contrast, is a plain
     * column the caller sets.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "messageId")
    private String messageId;
    @Column(name = "senderId")
    private String senderId;
    @Column(name = "receiverId")
    private String receiverId;
    @Column(name = "type")
    private int type;
    @Column(name = "status")
    private int status;
    @Column(name = "time")
    private long time;
    @Column(name = "body")
    private String body;
    @Column(name = "imageurl")
    private String imageUrl;
    @Column(name = "videoUrl")
    private String videoUrl;
    /**
     * The voice audio is held as raw bytes in the row. It also goes into the JSON, where fastjson
     * writes a byte array as Base64 text.
     */
    @Column(name = "voice")
    private byte[] voice;
    /**
     * Its accessors carry no JSONField annotation, so this field is still written to and read from
     * the JSON.
     */
    private String signaling;

    @JSONField(serialize = false, deserialize = false)
    public int getId() { return id; }
    @JSONField(serialize = false, deserialize = false)
    public void setId(int id) { this.id = id; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String senderId) { this.senderId = senderId; }
    public String getReceiverId() { return receiverId; }
    public void setReceiverId(String receiverId) { this.receiverId = receiverId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public byte[] getVoice() { return voice; }
    public void setVoice(byte[] voice) { this.voice = voice; }
    public String getSignaling() { return signaling; }
    public void setSignaling(String signaling) { this.signaling = signaling; }
}
