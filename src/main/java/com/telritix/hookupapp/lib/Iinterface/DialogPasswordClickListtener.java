/*
 * Callback for the result of a password dialog: cancelled, succeeded or failed.
 */
package com.telritix.hookupapp.lib.Iinterface;

public interface DialogPasswordClickListtener {
    void cancle();
    void successful();
    void failure();
}
