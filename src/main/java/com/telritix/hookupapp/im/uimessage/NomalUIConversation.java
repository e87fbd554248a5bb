package com.telritix.hookupapp.im.uimessage;

import android.content.Context;

import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.im.dwmessage.DWConversation;
import com.telritix.hookupapp.lib.db.DbDao;

/**
 * 描述:	与user相关的消息会话
 */

public class NomalUIConversation extends UIConversation {
    private UIMessage lastUIMessage;
    private DWConversation conversation;

    public NomalUIConversation(DWConversation conversation) {
        this.conversation = conversation;
        userCode = conversation.getUserCode();
        gender = conversation.getGender();
        lastUIMessage = conversation.getLastMessage();
    }

    public void setLastUIMessage(UIMessage lastUIMessage) {
        this.lastUIMessage = lastUIMessage;
    }

    @Override
    public String getAvatar() {
        return conversation.getHeadImage();
    }

    @Override
    public UIMessage getLastMessage() {
        return lastUIMessage;
    }

    @Override
    public String getLastMessageSummary() {
        if (lastUIMessage == null)
            return "";
        return lastUIMessage.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        if (lastUIMessage == null) {
            return 0;
        }
        return lastUIMessage.getMessage().timestamp();
    }

    @Override
    public String getName() {
        return conversation.getName();
    }

    @Override
    public long getUnreadNum() {
        if (conversation == null) {
            return 0;
        } else {
            return conversation.getUnReadNum();
        }
    }

    @Override
    public void navToDetail(Context context) {
        ((BaseActivity) context).openChat(context, userCode,conversation.getName(),gender);
    }

    @Override
    public void readAllMessage() {
        if (conversation != null){
            conversation.setReadMessage();
        }
    }

    @Override
    public void removeUser() {
        DbDao dao = new DbDao();
        dao.removeUserAndMsg(userCode);
    }
}
