/*
 * Carries one mutable dialog name String, set by the constructor and read or replaced through
 * getmDialogName and setmDialogName.
 */
package com.telritix.hookupapp.event;

/**
 * close dialog
 */
public class CloseDialogEvent {

    private String mDialogName;

    public CloseDialogEvent(String dialogName) {
        mDialogName = dialogName;
    }

    public String getmDialogName() {
        return mDialogName;
    }

    public void setmDialogName(String mDialogName) {
        this.mDialogName = mDialogName;
    }

}
