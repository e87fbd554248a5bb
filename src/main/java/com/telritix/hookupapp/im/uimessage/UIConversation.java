package com.telritix.hookupapp.im.uimessage;

import android.content.Context;
import android.text.TextUtils;

/**
 * 描述:	对话列表
 */

public abstract class UIConversation implements Comparable {
    protected String userCode;
    protected int gender;

    public UIConversation() {
    }


    /**
     * 获取时间 用于排序
     */
    public abstract long getLastMessageTime();

    /**
     * 未读消息数
     */
    public abstract long getUnreadNum();


    public abstract String getAvatar();

    public abstract String getName();
    /**
     * 跳转到详情
     */
    public abstract void navToDetail(Context context);


    /**
     * 未读置为0
     */
    public abstract void readAllMessage();


    public abstract UIMessage getLastMessage();

    /**
     * @return 小于0 在o之前   等于0 在原位  大于0 在o之后
     */
    @Override
    public int compareTo(Object o) {
        if (!(o instanceof UIConversation)) {
            throw new ClassCastException();
        } else {
            UIConversation uiConversation = (UIConversation) o;
            long value = uiConversation.getLastMessageTime() - getLastMessageTime();
            if (value > 0) {
                return 1;
            } else if (value == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    public abstract void removeUser();

    public abstract String getLastMessageSummary();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if(!TextUtils.isEmpty(userCode) )
        {
            UIConversation hotlistItem =(UIConversation)o;
            return userCode.equals(hotlistItem.getUserCode());
        }
        return false;
    }

    public int getGender() {
        return gender;
    }

    public String getUserCode() {
        return userCode;
    }
}
