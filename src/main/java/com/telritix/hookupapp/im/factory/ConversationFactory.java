package com.telritix.hookupapp.im.factory;

import com.telritix.hookupapp.im.dwmessage.DWConversation;

import java.util.HashMap;
import java.util.Map;

/**
 * One DWConversation per user code for the process.
 */
public class ConversationFactory {
    private static final Map<String, DWConversation> conversations = new HashMap<>();

    public static DWConversation getUser(String userCode) {
        return getUser(userCode, false);
    }

    /**
     * @param isSave also store the user in the local database, so the conversation is listed
     */
    public static synchronized DWConversation getUser(String userCode, boolean isSave) {
        DWConversation conversation = conversations.get(userCode);
        if (conversation == null) {
            conversation = new DWConversation(userCode);
            conversations.put(userCode, conversation);
        }
        if (isSave) {
            conversation.save();
        }
        return conversation;
    }
}
