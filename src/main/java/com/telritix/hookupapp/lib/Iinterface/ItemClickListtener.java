/*
 * Click callback for a list item, giving its view, data and index.
 */
package com.telritix.hookupapp.lib.Iinterface;

import android.view.View;

public interface ItemClickListtener<T> {
    void OnClick(View itemV, T data, int index);
}
