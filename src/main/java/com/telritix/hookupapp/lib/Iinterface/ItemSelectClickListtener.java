/*
 * Callback with the selected code path, name path, selection level and last level.
 */
package com.telritix.hookupapp.lib.Iinterface;

public interface ItemSelectClickListtener<T> {
    void OnClick(String selectCodePath, String selectNamePath, int selectLevel, int selectLastLevel);
}
