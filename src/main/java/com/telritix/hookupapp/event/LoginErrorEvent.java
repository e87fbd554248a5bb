package com.telritix.hookupapp.event;

/**
 * login error
 */
public class LoginErrorEvent {
}
