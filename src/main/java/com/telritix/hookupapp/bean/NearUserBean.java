/*
 * Describes another user: identity and place names, profile attributes coded as ints, coordinates,
 * and the nested RTimages, RTgiftnumber and RTtoponeuser values, all exposed through plain getter
 * and setter pairs with no logic. MomentsPraisesBean, MyGiftBean and PrivateAlbumRequestBean
 * extend it, so any field added, removed or renamed here changes all three.
 */
package com.telritix.hookupapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Another user as lists and profiles show them. Serializable because UserBasicBean keeps one
 * (RTtoponeuser, a UserGiftTopBean) when it is stored.
 */
public class NearUserBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field changes it, and copies stored before the change fail to read back with
     * InvalidClassException.
     */
    private String usercode;
    private String nickname;
    private String headimage;
    private String city;
    private String state;
    private String country;
    private String aboutme;
    /**
     * These profile fields are plain ints with no range check; each reads 0 when unset, so 0
     * cannot be told apart from a value that was never sent.
     */
    private int gender;
    private int age;
    private int isgold;
    private int verifystate;
    private int mylike;
    /**
     * MyGiftBean declares its own isread with the same accessors, which override these, so on a
     * MyGiftBean the getter and setter reach the subclass field while this one stays 0.
     */
    private int isread;
    private int isrequest;
    private int height;
    private int want;
    private int sugartype;
    private int bodytype;
    private int eyecolor;
    private int haircolor;
    private int ethnicity;
    private int smoker;
    private int drinking;
    private int marital;
    private int sexual;
    private int charm;
    private int wealth;
    /**
     * Kept as BigDecimal so the coordinates keep their decimal digits exactly; unlike the int
     * fields, both are null until set.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    /**
     * This is a primitive boolean, so it reads false whenever it was never set.
     */
    private boolean byblocked;
    /**
     * For this bean to serialize, the list object must itself be a serializable implementation as
     * well as its NearUserMediaBean elements, or writing the bean throws NotSerializableException.
     */
    private List<NearUserMediaBean> RTimages;
    /**
     * For a non-null value to serialize, its runtime object must be Serializable, and the same
     * holds for RTtoponeuser below; a null field is written without trouble.
     */
    private UnreadBean RTgiftnumber;
    private UserGiftTopBean RTtoponeuser;

    public String getUsercode() { return usercode; }
    public void setUsercode(String usercode) { this.usercode = usercode; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getAboutme() { return aboutme; }
    public void setAboutme(String aboutme) { this.aboutme = aboutme; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getIsgold() { return isgold; }
    public void setIsgold(int isgold) { this.isgold = isgold; }
    public int getVerifystate() { return verifystate; }
    public void setVerifystate(int verifystate) { this.verifystate = verifystate; }
    public int getMylike() { return mylike; }
    public void setMylike(int mylike) { this.mylike = mylike; }
    public int getIsread() { return isread; }
    public void setIsread(int isread) { this.isread = isread; }
    public int getIsrequest() { return isrequest; }
    public void setIsrequest(int isrequest) { this.isrequest = isrequest; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWant() { return want; }
    public void setWant(int want) { this.want = want; }
    public int getSugartype() { return sugartype; }
    public void setSugartype(int sugartype) { this.sugartype = sugartype; }
    public int getBodytype() { return bodytype; }
    public void setBodytype(int bodytype) { this.bodytype = bodytype; }
    public int getEyecolor() { return eyecolor; }
    public void setEyecolor(int eyecolor) { this.eyecolor = eyecolor; }
    public int getHaircolor() { return haircolor; }
    public void setHaircolor(int haircolor) { this.haircolor = haircolor; }
    public int getEthnicity() { return ethnicity; }
    public void setEthnicity(int ethnicity) { this.ethnicity = ethnicity; }
    public int getSmoker() { return smoker; }
    public void setSmoker(int smoker) { this.smoker = smoker; }
    public int getDrinking() { return drinking; }
    public void setDrinking(int drinking) { this.drinking = drinking; }
    public int getMarital() { return marital; }
    public void setMarital(int marital) { this.marital = marital; }
    public int getSexual() { return sexual; }
    public void setSexual(int sexual) { this.sexual = sexual; }
    public int getCharm() { return charm; }
    public void setCharm(int charm) { this.charm = charm; }
    public int getWealth() { return wealth; }
    public void setWealth(int wealth) { this.wealth = wealth; }
    public BigDecimal getLatitude() { return latitude; }
    public void setLatitude(BigDecimal latitude) { this.latitude = latitude; }
    public BigDecimal getLongitude() { return longitude; }
    public void setLongitude(BigDecimal longitude) { this.longitude = longitude; }
    public boolean isByblocked() { return byblocked; }
    public void setByblocked(boolean byblocked) { this.byblocked = byblocked; }
    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean.
     */
    public List<NearUserMediaBean> getRTimages() { return RTimages; }
    public void setRTimages(List<NearUserMediaBean> RTimages) { this.RTimages = RTimages; }
    public UnreadBean getRTgiftnumber() { return RTgiftnumber; }
    public void setRTgiftnumber(UnreadBean RTgiftnumber) { this.RTgiftnumber = RTgiftnumber; }
    public UserGiftTopBean getRTtoponeuser() { return RTtoponeuser; }
    public void setRTtoponeuser(UserGiftTopBean RTtoponeuser) { this.RTtoponeuser = RTtoponeuser; }
}
