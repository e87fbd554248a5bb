package com.telritix.hookupapp.event;

/**
 * A like (type 3) or another action (type 5) on the user at this list position; -1 for none.
 */
public class LikeNearUserEvent {
    private int postion;
    private int type;

    public LikeNearUserEvent(int postion, int type) {
        this.postion = postion;
        this.type = type;
    }

    public int getPostion() {
        return postion;
    }

    public int getType() {
        return type;
    }
}
