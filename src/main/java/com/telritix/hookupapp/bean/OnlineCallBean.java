/*
 * Holds the three values of a call room, the app id and room id as ints and a signature string,
 * with plain accessors; unset ints read 0 and the string reads null.
 */
package com.telritix.hookupapp.bean;

/**
 * Room settings the server gives for a video call.
 */
public class OnlineCallBean {
    private int appid;
    private int roomid;
    private String usersign;

    public int getAppid() { return appid; }
    public void setAppid(int appid) { this.appid = appid; }
    public int getRoomid() { return roomid; }
    public void setRoomid(int roomid) { this.roomid = roomid; }
    public String getUsersign() { return usersign; }
    public void setUsersign(String usersign) { this.usersign = usersign; }
}
