/*
 * Holds one user's whole profile in the form exchanged with the server: account and login fields,
 * profile answers as int codes, location, images and text with a second copy beside the current
 * one, coin state, notice switches, and two nested objects. It has no behaviour beyond getters and
 * setters, each of which returns or replaces its field directly. Because it is Serializable, every
 * nested field type must be serializable too. Primitive ints read 0 until set, so a missing answer
 * and an answer of 0 look alike, while String, Date, BigDecimal and nested fields stay null.
 */
package com.telritix.hookupapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The signed-in (or registering) user as the server sends and takes it. Serializable because
 * UniversalDao stores it serialized; RTgiftnumber holds the received gift counts per level.
 */
public class UserBasicBean implements Serializable {
    /**
     * This numeric id sits beside the String usercode; they are separate fields and neither is
     * computed from the other.
     */
    private int id;
    private String usercode;
    private String sessionid;
    private String email;
    private String password;
    private String nickname;
    private String facebookid;
    private String facebooktoken;
    private String fcmtoken;
    private String drive;
    /**
     * UploadPhotoDialog also passes this value to FrescoUtils.showImage together with newheadimg.
     */
    private int gender;
    /**
     * age and birthday are stored independently, and setting one does not update the other, so the
     * two can disagree unless both are set.
     */
    private int age;
    private String birthday;
    private String country;
    private String state;
    private String city;
    /**
     * codepath and lookcodepath are plain text here; this class neither builds nor parses them.
     */
    private String codepath;
    private String lookcodepath;
    private int lookfor;
    /**
     * minage and maxage are set separately and never compared here, so nothing in this class stops
     * minage from exceeding maxage.
     */
    private int minage;
    private int maxage;
    /**
     * headimage and newheadimg are kept apart. UploadPhotoDialog shows newheadimg, so reading
     * headimage there would show a different picture.
     */
    private String headimage;
    private String newheadimg;
    private int headimgstate;
    /**
     * aboutme and newaboutme are paired like the head image fields: two separate strings, neither
     * copied into the other here.
     */
    private String aboutme;
    private String newaboutme;
    /**
     * From height down to hivtest, each answer is an int code. Its meaning comes from the code
     * that fills and shows it, and 0 is also the unset value.
     */
    private int height;
    private int want;
    private int sugartype;
    private int sexual;
    private int smoker;
    private int ethnicity;
    private int drinking;
    private int bodytype;
    private int marital;
    private int eyecolor;
    private int haircolor;
    private int safesex;
    private int hivtest;
    /**
     * This is an int rather than a boolean, so a test must compare it with the expected number
     * instead of treating it as true or false.
     */
    private int isgold;
    private int verifystate;
    private int userstate;
    /**
     * The coin balance is a plain int, and nothing here keeps it from going negative or checks
     * updates for overflow.
     */
    private int ncoins;
    private int charm;
    private int wealth;
    /**
     * The four notice fields are separate int switches, one per kind of notice, and each is 0
     * until set.
     */
    private int noticechat;
    private int noticematch;
    private int noticelikeme;
    private int noticesystem;
    private String notes;
    /** The code from verifycode.do that resetpw.do takes with the new password. */
    private String verifycode;
    /**
     * The coordinates are BigDecimal, so they keep the exact digits received. BigDecimal.equals
     * also compares scale, so 40.5 and 40.50 are not equal, while compareTo returns 0 for them.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    /**
     * Both Dates are mutable and returned as the stored object itself, so changing a Date obtained
     * from getEndtime changes this bean too.
     */
    private Date endtime;
    private Date createtime;
    /**
     * This is null until set. A caller reading one level goes through two nullable steps: this
     * object, then the Integer in the matching gift field.
     */
    private UnreadBean RTgiftnumber;
    /**
     * This object is serialized along with the bean, so UserGiftTopBean must itself be
     * Serializable, or serializing a bean that holds one throws NotSerializableException.
     */
    private UserGiftTopBean RTtoponeuser;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUsercode() { return usercode; }
    public void setUsercode(String usercode) { this.usercode = usercode; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFacebookid() { return facebookid; }
    public void setFacebookid(String facebookid) { this.facebookid = facebookid; }
    public String getFacebooktoken() { return facebooktoken; }
    public void setFacebooktoken(String facebooktoken) { this.facebooktoken = facebooktoken; }
    public String getFcmtoken() { return fcmtoken; }
    public void setFcmtoken(String fcmtoken) { this.fcmtoken = fcmtoken; }
    public String getDrive() { return drive; }
    public void setDrive(String drive) { this.drive = drive; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCodepath() { return codepath; }
    public void setCodepath(String codepath) { this.codepath = codepath; }
    public String getLookcodepath() { return lookcodepath; }
    public void setLookcodepath(String lookcodepath) { this.lookcodepath = lookcodepath; }
    public int getLookfor() { return lookfor; }
    public void setLookfor(int lookfor) { this.lookfor = lookfor; }
    public int getMinage() { return minage; }
    public void setMinage(int minage) { this.minage = minage; }
    public int getMaxage() { return maxage; }
    public void setMaxage(int maxage) { this.maxage = maxage; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getNewheadimg() { return newheadimg; }
    public void setNewheadimg(String newheadimg) { this.newheadimg = newheadimg; }
    public int getHeadimgstate() { return headimgstate; }
    public void setHeadimgstate(int headimgstate) { this.headimgstate = headimgstate; }
    public String getAboutme() { return aboutme; }
    public void setAboutme(String aboutme) { this.aboutme = aboutme; }
    public String getNewaboutme() { return newaboutme; }
    public void setNewaboutme(String newaboutme) { this.newaboutme = newaboutme; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWant() { return want; }
    public void setWant(int want) { this.want = want; }
    public int getSugartype() { return sugartype; }
    public void setSugartype(int sugartype) { this.sugartype = sugartype; }
    public int getSexual() { return sexual; }
    public void setSexual(int sexual) { this.sexual = sexual; }
    public int getSmoker() { return smoker; }
    public void setSmoker(int smoker) { this.smoker = smoker; }
    public int getEthnicity() { return ethnicity; }
    public void setEthnicity(int ethnicity) { this.ethnicity = ethnicity; }
    public int getDrinking() { return drinking; }
    public void setDrinking(int drinking) { this.drinking = drinking; }
    public int getBodytype() { return bodytype; }
    public void setBodytype(int bodytype) { this.bodytype = bodytype; }
    public int getMarital() { return marital; }
    public void setMarital(int marital) { this.marital = marital; }
    public int getEyecolor() { return eyecolor; }
    public void setEyecolor(int eyecolor) { this.eyecolor = eyecolor; }
    public int getHaircolor() { return haircolor; }
    public void setHaircolor(int haircolor) { this.haircolor = haircolor; }
    public int getSafesex() { return safesex; }
    public void setSafesex(int safesex) { this.safesex = safesex; }
    public int getHivtest() { return hivtest; }
    public void setHivtest(int hivtest) { this.hivtest = hivtest; }
    public int getIsgold() { return isgold; }
    public void setIsgold(int isgold) { this.isgold = isgold; }
    public int getVerifystate() { return verifystate; }
    public void setVerifystate(int verifystate) { this.verifystate = verifystate; }
    public int getUserstate() { return userstate; }
    public void setUserstate(int userstate) { this.userstate = userstate; }
    public int getNcoins() { return ncoins; }
    public void setNcoins(int ncoins) { this.ncoins = ncoins; }
    public int getCharm() { return charm; }
    public void setCharm(int charm) { this.charm = charm; }
    public int getWealth() { return wealth; }
    public void setWealth(int wealth) { this.wealth = wealth; }
    public int getNoticechat() { return noticechat; }
    public void setNoticechat(int noticechat) { this.noticechat = noticechat; }
    public int getNoticematch() { return noticematch; }
    public void setNoticematch(int noticematch) { this.noticematch = noticematch; }
    public int getNoticelikeme() { return noticelikeme; }
    public void setNoticelikeme(int noticelikeme) { this.noticelikeme = noticelikeme; }
    public int getNoticesystem() { return noticesystem; }
    public void setNoticesystem(int noticesystem) { this.noticesystem = noticesystem; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getVerifycode() { return verifycode; }
    public void setVerifycode(String verifycode) { this.verifycode = verifycode; }
    public BigDecimal getLatitude() { return latitude; }
    public void setLatitude(BigDecimal latitude) { this.latitude = latitude; }
    public BigDecimal getLongitude() { return longitude; }
    public void setLongitude(BigDecimal longitude) { this.longitude = longitude; }
    public Date getEndtime() { return endtime; }
    public void setEndtime(Date endtime) { this.endtime = endtime; }
    public Date getCreatetime() { return createtime; }
    public void setCreatetime(Date createtime) { this.createtime = createtime; }
    public UnreadBean getRTgiftnumber() { return RTgiftnumber; }
    public void setRTgiftnumber(UnreadBean RTgiftnumber) { this.RTgiftnumber = RTgiftnumber; }
    public UserGiftTopBean getRTtoponeuser() { return RTtoponeuser; }
    public void setRTtoponeuser(UserGiftTopBean RTtoponeuser) { this.RTtoponeuser = RTtoponeuser; }
}
