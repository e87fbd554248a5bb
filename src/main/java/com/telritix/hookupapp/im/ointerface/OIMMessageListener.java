package com.telritix.hookupapp.im.ointerface;

import com.telritix.hookupapp.im.dwmessage.DWMessage;

/**
 * 描述:	新消息监听
 */

public interface OIMMessageListener {
    void onNewMessage(DWMessage msg, boolean ifNewMsg);
}
