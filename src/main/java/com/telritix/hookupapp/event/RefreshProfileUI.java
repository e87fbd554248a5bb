package com.telritix.hookupapp.event;

/**
 * refresh profile UI
 */
public class RefreshProfileUI {

    /**
     * The event carries no data; this explicit constructor adds nothing.
     */
    public RefreshProfileUI() {
    }
}
