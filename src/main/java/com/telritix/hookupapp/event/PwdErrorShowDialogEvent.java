package com.telritix.hookupapp.event;

/**
 * Password error
 */
public class PwdErrorShowDialogEvent {
}
