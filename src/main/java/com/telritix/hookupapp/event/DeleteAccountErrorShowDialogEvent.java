package com.telritix.hookupapp.event;

/**
 * delete account
 */
public class DeleteAccountErrorShowDialogEvent {
}
