/*
 * Maps one row of the xUtils "user" table to a chat partner. It holds the partner's code that
 * DWConversation looks the row up by, plus the display name, head image, unread count and last
 * update time, each read and written through plain getters and setters.
 */
package com.telritix.hookupapp.im.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A chat partner in the local database: one row per conversation of the message list.
 */
@Table(name = "user")
public class User {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "userCode")
    private String userCode;
    @Column(name = "userName")
    private String userName;
    @Column(name = "headImage")
    private String headImage;
    /**
     * DWConversation.addUnReadNum raises this one at a time in memory only. setReadMessage sets it
     * to 0, and it reaches the table only when the row is saved.
     */
    @Column(name = "unReadNum")
    private int unReadNum;
    @Column(name = "lastUpdateTime")
    private long lastUpdateTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUserCode() { return userCode; }
    public void setUserCode(String userCode) { this.userCode = userCode; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getHeadImage() { return headImage; }
    public void setHeadImage(String headImage) { this.headImage = headImage; }
    public int getUnReadNum() { return unReadNum; }
    public void setUnReadNum(int unReadNum) { this.unReadNum = unReadNum; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
}
