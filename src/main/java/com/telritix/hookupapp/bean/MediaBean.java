package com.telritix.hookupapp.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One of my photos or videos, also kept in the user database (mediacode is the key); icond is a
 * drawable id for the local "add" tile and is not stored.
 */
@Table(name = "media")
public class MediaBean {
    @Column(name = "mediacode", isId = true, autoGen = false)
    private String mediacode;
    @Column(name = "url")
    private String url;
    @Column(name = "iconurl")
    private String iconurl;
    @Column(name = "mediatype")
    private int mediatype;
    @Column(name = "ispass")
    private int ispass;
    private int icond;

    public String getMediacode() { return mediacode; }
    public void setMediacode(String mediacode) { this.mediacode = mediacode; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getIconurl() { return iconurl; }
    public void setIconurl(String iconurl) { this.iconurl = iconurl; }
    public int getMediatype() { return mediatype; }
    public void setMediatype(int mediatype) { this.mediatype = mediatype; }
    public int getIspass() { return ispass; }
    public void setIspass(int ispass) { this.ispass = ispass; }
    public int getIcond() { return icond; }
    public void setIcond(int icond) { this.icond = icond; }
}
