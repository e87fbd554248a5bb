package com.telritix.hookupapp.event;

/**
 * Asks the activity with this name ("Login", "Register", a class name, or "all") to close.
 */
public class CloseActivityEvent {
    private String mActivityName;

    public CloseActivityEvent(String activityName) {
        mActivityName = activityName;
    }

    public String getmActivityName() {
        return mActivityName;
    }
}
