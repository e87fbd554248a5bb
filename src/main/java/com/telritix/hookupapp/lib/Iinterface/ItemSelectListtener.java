/*
 * Selection callback giving the view, its position and the selected title.
 */
package com.telritix.hookupapp.lib.Iinterface;

import android.view.View;

public interface ItemSelectListtener {
    void OnSelect(View v, int position, String title);
}
