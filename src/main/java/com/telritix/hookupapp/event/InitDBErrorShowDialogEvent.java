/*
 * Carries one boolean flag; the false default is always overwritten by the constructor, and setOK
 * can change it later.
 */
package com.telritix.hookupapp.event;

/**
 * database error
 */
public class InitDBErrorShowDialogEvent {
    private boolean isOK = false;

    public InitDBErrorShowDialogEvent(boolean isOK) {
        this.isOK = isOK;
    }

    public boolean isOK() {
        return isOK;
    }

    public void setOK(boolean OK) {
        isOK = OK;
    }
}
