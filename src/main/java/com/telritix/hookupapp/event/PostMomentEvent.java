package com.telritix.hookupapp.event;

/**
 * A moment was posted; the feed reloads and scrolls to position (the newest, 0).
 */
public class PostMomentEvent {
    private int position;

    public int getPosition() {
        return position;
    }
}
