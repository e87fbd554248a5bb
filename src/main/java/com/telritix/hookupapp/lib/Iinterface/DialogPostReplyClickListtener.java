/*
 * Callback that hands the text of a posted reply to its listener.
 */
package com.telritix.hookupapp.lib.Iinterface;

public interface DialogPostReplyClickListtener {
    void postReply(String content);
}
