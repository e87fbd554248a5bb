/*
 * Carries unread counts as boxed Integers, so a count the server leaves out stays null instead of
 * becoming 0. It has no logic: every field has a plain getter and setter. A caller must test a
 * value for null before using it as an int, because unboxing a null Integer throws
 * NullPointerException.
 */
package com.telritix.hookupapp.bean;

import java.io.Serializable;

/**
 * Unread counts from getunread.do (null when the server leaves one out); gift1..gift5 are per gift
 * level. Also the shape of UserBasicBean.RTgiftnumber, hence Serializable.
 */
public class UnreadBean implements Serializable {
    /**
     * The counts without a trailing s and those with one are independent fields. Nothing here
     * derives one from the other, so each must be set on its own.
     */
    private Integer matchnum;
    private Integer likemenum;
    private Integer momentnum;
    private Integer prinum;
    private Integer viewmenum;
    private Integer matchnums;
    private Integer likemenums;
    private Integer mylikenums;
    private Integer viewmenums;
    /**
     * These are five fixed slots for gift levels 1 to 5. A further level would need its own field
     * and accessors, since there is no array or map here.
     */
    private Integer gift1;
    private Integer gift2;
    private Integer gift3;
    private Integer gift4;
    private Integer gift5;
    private Integer feedbacknum;

    public Integer getMatchnum() { return matchnum; }
    public void setMatchnum(Integer matchnum) { this.matchnum = matchnum; }
    public Integer getLikemenum() { return likemenum; }
    public void setLikemenum(Integer likemenum) { this.likemenum = likemenum; }
    public Integer getMomentnum() { return momentnum; }
    public void setMomentnum(Integer momentnum) { this.momentnum = momentnum; }
    public Integer getPrinum() { return prinum; }
    public void setPrinum(Integer prinum) { this.prinum = prinum; }
    public Integer getViewmenum() { return viewmenum; }
    public void setViewmenum(Integer viewmenum) { this.viewmenum = viewmenum; }
    public Integer getMatchnums() { return matchnums; }
    public void setMatchnums(Integer matchnums) { this.matchnums = matchnums; }
    public Integer getLikemenums() { return likemenums; }
    public void setLikemenums(Integer likemenums) { this.likemenums = likemenums; }
    public Integer getMylikenums() { return mylikenums; }
    public void setMylikenums(Integer mylikenums) { this.mylikenums = mylikenums; }
    public Integer getViewmenums() { return viewmenums; }
    public void setViewmenums(Integer viewmenums) { this.viewmenums = viewmenums; }
    public Integer getGift1() { return gift1; }
    public void setGift1(Integer gift1) { this.gift1 = gift1; }
    public Integer getGift2() { return gift2; }
    public void setGift2(Integer gift2) { this.gift2 = gift2; }
    public Integer getGift3() { return gift3; }
    public void setGift3(Integer gift3) { this.gift3 = gift3; }
    public Integer getGift4() { return gift4; }
    public void setGift4(Integer gift4) { this.gift4 = gift4; }
    public Integer getGift5() { return gift5; }
    public void setGift5(Integer gift5) { this.gift5 = gift5; }
    public Integer getFeedbacknum() { return feedbacknum; }
    public void setFeedbacknum(Integer feedbacknum) { this.feedbacknum = feedbacknum; }
}
