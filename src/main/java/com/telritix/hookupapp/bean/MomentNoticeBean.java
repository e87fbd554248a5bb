/*
 * Holds one notice about a moment: the moment's code, text and icons, any reply text, and the
 * acting user's code, name, head image and int flags. All of it is read and written through plain
 * accessors with no logic.
 */
package com.telritix.hookupapp.bean;

import java.util.Date;

/**
 * A notice about one of my moments: who praised (mttype 1) or replied, and the moment it concerns.
 */
public class MomentNoticeBean {
    private String mtcode;
    private String mtcontent;
    private String mticons;
    /**
     * Nothing here ties replycontent to mttype; each field is filled or left null on its own.
     */
    private String replycontent;
    private String usercode;
    private String nickname;
    private String headimage;
    /**
     * mttype and the other int flags read 0 when unset, so an unset type is not read as a praise
     * notice under the type 1 rule, and it cannot be told from a type that was never sent.
     */
    private int mttype;
    private int isread;
    private int gender;
    private int isgold;
    private int verifystate;
    /**
     * The time is a mutable java.util.Date, and the getter hands back the same object, so changing
     * that object changes this bean.
     */
    private Date time;

    public String getMtcode() { return mtcode; }
    public void setMtcode(String mtcode) { this.mtcode = mtcode; }
    public String getMtcontent() { return mtcontent; }
    public void setMtcontent(String mtcontent) { this.mtcontent = mtcontent; }
    public String getMticons() { return mticons; }
    public void setMticons(String mticons) { this.mticons = mticons; }
    public String getReplycontent() { return replycontent; }
    public void setReplycontent(String replycontent) { this.replycontent = replycontent; }
    public String getUsercode() { return usercode; }
    public void setUsercode(String usercode) { this.usercode = usercode; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public int getMttype() { return mttype; }
    public void setMttype(int mttype) { this.mttype = mttype; }
    public int getIsread() { return isread; }
    public void setIsread(int isread) { this.isread = isread; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getIsgold() { return isgold; }
    public void setIsgold(int isgold) { this.isgold = isgold; }
    public int getVerifystate() { return verifystate; }
    public void setVerifystate(int verifystate) { this.verifystate = verifystate; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
}
