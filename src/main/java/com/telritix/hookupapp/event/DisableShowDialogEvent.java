package com.telritix.hookupapp.event;

/**
 * Disable
 */
public class DisableShowDialogEvent {
}
