package com.telritix.hookupapp.event;

/**
 * Upgrade Success
 */
public class UpgradeSuccessEvent {
}
