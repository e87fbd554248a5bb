package com.telritix.hookupapp.view.viewpagerx;

import android.content.Context;

/**
 * Pages of the profile page's upgrade banner; its beans carry an image and a title only.
 */
public class UpgradePagerAdapter extends BannerPagerAdapter {

    public UpgradePagerAdapter(Context context) {
        super(context);
    }
}
