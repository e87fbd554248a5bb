/*
 * Single callback that asks the listener to load the next page.
 */
package com.telritix.hookupapp.lib.Iinterface;

public interface PageListtener {
    void nextPage();
}
