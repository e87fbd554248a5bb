/*
 * Bundles a user's code, name, head image and int gender; usercode and headimage can be replaced
 * later, while userName and gender stay fixed after construction.
 */
package com.telritix.hookupapp.event;

public class MatchShowDialogEvent {
    private String usercode;
    private String headimage;
    private String userName;
    private int gender;

    /**
     * The name comes before the head image here, unlike the field order, so swapping these two
     * arguments silently stores one in the other.
     */
    public MatchShowDialogEvent(String usercode, String userName, String headimage,int gender) {
        this.usercode = usercode;
        this.headimage = headimage;
        this.gender = gender;
        this.userName = userName;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

}
