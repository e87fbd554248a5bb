package com.telritix.hookupapp.widget.tablayout.listener;

/**
 * One tab of CommonTabLayout: its title (may be empty) and its selected and unselected icons.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
