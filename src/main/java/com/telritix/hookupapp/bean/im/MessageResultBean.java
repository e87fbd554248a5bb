/*
 * Holds two Strings, iconurl and soureurl, both null until set, behind getters and setters that
 * store and return them unchanged.
 */
package com.telritix.hookupapp.bean.im;

public class MessageResultBean {


    private String  iconurl;
    private String  soureurl;
    public String getIconurl() {
        return iconurl;
    }
    public String getSoureurl() {
        return soureurl;
    }
    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
    public void setSoureurl(String soureurl) {
        this.soureurl = soureurl;
    }


}
