package com.telritix.hookupapp.bean;

/**
 * A request to see the private album, with the requesting user; permissions is the answer state.
 */
public class PrivateAlbumRequestBean extends NearUserBean {
    private int permissions;

    public int getPermissions() { return permissions; }
    public void setPermissions(int permissions) { this.permissions = permissions; }
}
