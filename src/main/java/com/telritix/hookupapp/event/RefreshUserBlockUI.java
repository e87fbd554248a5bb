/*
 * Carries one block flag, fixed at construction because there is no setter.
 */
package com.telritix.hookupapp.event;

/**
 * refresh UI
 */
public class RefreshUserBlockUI {
    private boolean isBlock=false;
    public RefreshUserBlockUI(boolean isBlock) {
      this.isBlock=isBlock;
    }

    public boolean isBlock() {
        return isBlock;
    }
}
