package com.telritix.hookupapp.event;

/**
 * refresh personal information
 */
public class RefreshUserProfileUI {
}
