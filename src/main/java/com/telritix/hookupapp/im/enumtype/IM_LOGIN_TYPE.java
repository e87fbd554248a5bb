package com.telritix.hookupapp.im.enumtype;

/**
 * State of the IM login carried by IMLoginEvent: started, signed in, or pushed out by another login.
 */
public enum IM_LOGIN_TYPE {
    START, SUCCESS, CONFLICT
}
