/*
 * Carries a push message's type string and chat flag, plus optional user code, nick name, image
 * URL and gift type.
 */
package com.telritix.hookupapp.event;

public class PushMessageEvent {
    private String type;
    private String userCode;
    private String nickName; // nick name
    private String imageUrl; // head image
    private String giftType;
    private boolean isChat = false;

    /**
     * Only type and isChat are taken here; the other four fields stay null until their setters are
     * called.
     */
    public PushMessageEvent(String type, boolean isChat) {
        this.type = type;
        this.isChat = isChat;
    }

    public String getGiftType() {
        return giftType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getType() {
        return type;
    }

    public String getUserCode() {
        return userCode;
    }

    public boolean isChat() {
        return isChat;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
