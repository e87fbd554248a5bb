/*
 * Callback with the position of the toolbar tab that was selected.
 */
package com.telritix.hookupapp.lib.Iinterface;

public interface ToolbarTabSelectListtener {
    void onSelect(int position);
}
