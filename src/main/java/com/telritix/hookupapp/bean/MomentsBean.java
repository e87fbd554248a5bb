/*
 * Holds one moment with its content, media urls, author details, flags and praise data, plus the
 * list of praising users, all as plain fields behind getter and setter pairs. Nothing here keeps
 * fields consistent with each other, such as praise against the size of RTpraises.
 */
package com.telritix.hookupapp.bean;

import java.util.Date;
import java.util.List;

/**
 * A moment (post) with its author; mticons and mtimage are comma-separated thumbnail and image urls.
 */
public class MomentsBean {
    private String mtcode;
    private String mtcontent;
    /**
     * These are two separate joined strings, and this class does not check that both hold the same
     * number of urls, so a caller pairing thumbnails with images must compare the counts itself.
     */
    private String mticons;
    private String mtimage;
    private String usercode;
    private String nickname;
    private String headimage;
    private int gender;
    private int isgold;
    private int verifystate;
    private int ispass;
    private int praise;
    private int praised;
    private Date createtime;
    /**
     * Each entry is a MomentsPraisesBean, which adds nothing to NearUserBean, so every praising
     * user carries the full NearUserBean field set. The getter returns the stored list itself, not
     * a copy.
     */
    private List<MomentsPraisesBean> RTpraises;

    public String getMtcode() { return mtcode; }
    public void setMtcode(String mtcode) { this.mtcode = mtcode; }
    public String getMtcontent() { return mtcontent; }
    public void setMtcontent(String mtcontent) { this.mtcontent = mtcontent; }
    public String getMticons() { return mticons; }
    public void setMticons(String mticons) { this.mticons = mticons; }
    public String getMtimage() { return mtimage; }
    public void setMtimage(String mtimage) { this.mtimage = mtimage; }
    public String getUsercode() { return usercode; }
    public void setUsercode(String usercode) { this.usercode = usercode; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getIsgold() { return isgold; }
    public void setIsgold(int isgold) { this.isgold = isgold; }
    public int getVerifystate() { return verifystate; }
    public void setVerifystate(int verifystate) { this.verifystate = verifystate; }
    public int getIspass() { return ispass; }
    public void setIspass(int ispass) { this.ispass = ispass; }
    public int getPraise() { return praise; }
    public void setPraise(int praise) { this.praise = praise; }
    public int getPraised() { return praised; }
    public void setPraised(int praised) { this.praised = praised; }
    public Date getCreatetime() { return createtime; }
    public void setCreatetime(Date createtime) { this.createtime = createtime; }
    public List<MomentsPraisesBean> getRTpraises() { return RTpraises; }
    public void setRTpraises(List<MomentsPraisesBean> RTpraises) { this.RTpraises = RTpraises; }
}
