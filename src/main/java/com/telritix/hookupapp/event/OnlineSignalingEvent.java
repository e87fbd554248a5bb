/*
 * Wraps one SignalingBean reference, replaceable through the setter; the getter hands back that
 * same instance, not a copy.
 */
package com.telritix.hookupapp.event;

import com.telritix.hookupapp.bean.SignalingBean;

public class OnlineSignalingEvent {
    private SignalingBean signalingBean;

    public OnlineSignalingEvent(SignalingBean signalingBean) {
        this.signalingBean = signalingBean;
    }

    public SignalingBean getSignalingBean() {
        return signalingBean;
    }

    public void setSignalingBean(SignalingBean signalingBean) {
        this.signalingBean = signalingBean;
    }
}
