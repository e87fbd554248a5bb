package com.telritix.hookupapp.event;

/**
 * Asks MainActivity to show the page at this index.
 */
public class MainShowViewEvent {
    private int index;

    public MainShowViewEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
