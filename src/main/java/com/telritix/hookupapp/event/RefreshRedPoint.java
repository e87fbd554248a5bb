package com.telritix.hookupapp.event;

/**
 * refresh red point
 */
public class RefreshRedPoint {
}
