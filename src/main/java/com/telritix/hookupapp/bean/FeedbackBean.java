/*
 * Carries one feedback entry and its replies as plain fields behind getter and setter pairs, with
 * no logic of its own. Unset ints read 0 and every other field reads null.
 */
package com.telritix.hookupapp.bean;

import java.util.Date;
import java.util.List;

/**
 * A feedback the user sent; url holds comma-separated photo urls, RTreplys the answers.
 */
public class FeedbackBean {
    private int id;
    private int isread;
    private String title;
    private String content;
    /**
     * Splitting into single urls is left to the caller; this class keeps the joined string exactly
     * as it was set.
     */
    private String url;
    private Date createtime;
    private List<FeedbackReplyBean> RTreplys;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIsread() { return isread; }
    public void setIsread(int isread) { this.isread = isread; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Date getCreatetime() { return createtime; }
    public void setCreatetime(Date createtime) { this.createtime = createtime; }
    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean's
     * replies.
     */
    public List<FeedbackReplyBean> getRTreplys() { return RTreplys; }
    public void setRTreplys(List<FeedbackReplyBean> RTreplys) { this.RTreplys = RTreplys; }
}
