/*
 * Callback that receives a ViewPager and a string array to set it up with.
 */
package com.telritix.hookupapp.lib.Iinterface;

import androidx.viewpager.widget.ViewPager;

public interface ViewPageInitListtener {
    void InitViewPage(ViewPager viewPage, String[] selectInfos);
}
