package com.telritix.hookupapp.event;

/**
 * Update new app
 */
public class UpdateNewVersionEvent {
}
