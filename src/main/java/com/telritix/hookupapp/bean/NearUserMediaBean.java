package com.telritix.hookupapp.bean;

import java.io.Serializable;

/**
 * One photo or video of another user; mediatype 6 is private, canmedia 2 means it may be seen.
 */
public class NearUserMediaBean implements Serializable {
    private int mediatype;
    private int canmedia;
    private String url;
    private String iconurl;

    public int getMediatype() { return mediatype; }
    public void setMediatype(int mediatype) { this.mediatype = mediatype; }
    public int getCanmedia() { return canmedia; }
    public void setCanmedia(int canmedia) { this.canmedia = canmedia; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getIconurl() { return iconurl; }
    public void setIconurl(String iconurl) { this.iconurl = iconurl; }
}
