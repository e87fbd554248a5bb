/*
 * Callback that reports a permissions result as one boolean.
 */
package com.telritix.hookupapp.lib.Iinterface;

public interface PermissionsListtener {
    void Callback(boolean b);
}
