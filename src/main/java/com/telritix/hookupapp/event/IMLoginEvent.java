/*
 * Wraps one IM_LOGIN_TYPE value, fixed at construction because there is no setter.
 */
package com.telritix.hookupapp.event;

import com.telritix.hookupapp.im.enumtype.IM_LOGIN_TYPE;

public class IMLoginEvent {

    private IM_LOGIN_TYPE type;

    public IMLoginEvent(IM_LOGIN_TYPE type) {
        this.type = type;
    }

    public IM_LOGIN_TYPE getType() {
        return type;
    }

}
