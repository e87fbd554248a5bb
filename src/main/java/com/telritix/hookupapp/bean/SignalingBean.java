/*
 * Holds one call signal as a flat set of values: what kind of signal it is, the app and call room
 * it belongs to, and the sender's code, name, head image and signature. There is no logic, and
 * each getter returns its field as stored.
 */
package com.telritix.hookupapp.bean;

/**
 * A video call signal that arrives inside an IM message.
 */
public class SignalingBean {
    private int signalingType;
    private int appId;
    /**
     * The room id is an int, so an unset room reads 0, while the String fields read null.
     */
    private int callRoomId;
    private String userCode;
    private String userName;
    private String headImageUrl;
    private String userSign;

    public int getSignalingType() { return signalingType; }
    public void setSignalingType(int signalingType) { this.signalingType = signalingType; }
    public int getAppId() { return appId; }
    public void setAppId(int appId) { this.appId = appId; }
    public int getCallRoomId() { return callRoomId; }
    public void setCallRoomId(int callRoomId) { this.callRoomId = callRoomId; }
    public String getUserCode() { return userCode; }
    public void setUserCode(String userCode) { this.userCode = userCode; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getHeadImageUrl() { return headImageUrl; }
    public void setHeadImageUrl(String headImageUrl) { this.headImageUrl = headImageUrl; }
    public String getUserSign() { return userSign; }
    public void setUserSign(String userSign) { this.userSign = userSign; }
}
