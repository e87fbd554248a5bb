package com.telritix.hookupapp.bean;

/**
 * A gift the signed-in user received, with its sender.
 */
public class MyGiftBean extends NearUserBean {
    private int gifttype;
    private int isread;

    public int getGifttype() { return gifttype; }
    public void setGifttype(int gifttype) { this.gifttype = gifttype; }
    public int getIsread() { return isread; }
    public void setIsread(int isread) { this.isread = isread; }
}
