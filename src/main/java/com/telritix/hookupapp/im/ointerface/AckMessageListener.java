package com.telritix.hookupapp.im.ointerface;

import com.telritix.hookupapp.im.dwmessage.DWMessage;

/**
 * 描述:	消息确认发送监听，更新UI状态
 */

public interface AckMessageListener {
    void onUpdateMessage(DWMessage msg);
}
