/*
 * Holds one reply's two ids, author nickname, text and time as plain fields behind getter and
 * setter pairs, with no checks.
 */
package com.telritix.hookupapp.bean;

import java.util.Date;

/**
 * One reply in a feedback thread.
 */
public class FeedbackReplyBean {
    /**
     * Both ids are ints that read 0 when never set, so here 0 cannot be told apart from a missing
     * value.
     */
    private int feedbackid;
    private int userid;
    private String nickname;
    private String content;
    private Date createtime;

    public int getFeedbackid() { return feedbackid; }
    public void setFeedbackid(int feedbackid) { this.feedbackid = feedbackid; }
    public int getUserid() { return userid; }
    public void setUserid(int userid) { this.userid = userid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Date getCreatetime() { return createtime; }
    public void setCreatetime(Date createtime) { this.createtime = createtime; }
}
