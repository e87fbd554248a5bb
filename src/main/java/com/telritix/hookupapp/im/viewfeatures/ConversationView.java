/*
 * Contract for a conversation-list view: it receives stored users, refreshes, drops a conversation
 * by user code and applies message updates.
 */
package com.telritix.hookupapp.im.viewfeatures;

import com.telritix.hookupapp.im.db.User;
import com.telritix.hookupapp.im.dwmessage.DWMessage;

import java.util.List;

public interface ConversationView extends MvpView {

    void initView(List<User> conversations);
    void refresh();
    void removeConversation(String userCode);
    void updateMessage(DWMessage nativeMessage);
}
