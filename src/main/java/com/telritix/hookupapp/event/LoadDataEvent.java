/*
 * Carries an int type code; BrowseFragment refreshes only for 0 or -1.
 */
package com.telritix.hookupapp.event;

/**
 * load data
 */
public class LoadDataEvent {

    private int type = 0;

    public LoadDataEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
