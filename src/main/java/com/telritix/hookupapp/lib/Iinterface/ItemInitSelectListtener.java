/*
 * Callback passing a value of type T as code0 and an int as num0.
 */
package com.telritix.hookupapp.lib.Iinterface;

public interface ItemInitSelectListtener<T> {
    void OnClick(T code0, int num0);
}
