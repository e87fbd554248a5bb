package com.telritix.hookupapp.im.observable;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.db.User;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.im.ointerface.OIMMessageListener;
import com.telritix.hookupapp.lib.db.DbDao;

import java.util.Observable;

/**
 * 描述:	新消息，更新Observer
 */

public class NewMessageObservable extends Observable implements OIMMessageListener {
    private static volatile NewMessageObservable instance;
    private String currentUserCode = "";

    public static NewMessageObservable getInstance() {
        if (instance == null) {
            synchronized (NewMessageObservable.class) {
                if (instance == null) {
                    instance = new NewMessageObservable();
                }
            }
        }
        return instance;
    }

    public void clear() {
        instance = null;
    }

    @Override
    public void onNewMessage(DWMessage msg, boolean ifNewMsg) {
        // Taken per message: the user, and with it the database, may have changed.
        DbDao dbDao = new DbDao();

        if (ifNewMsg) {
            String userCode = "";
            if (App.getUser_2().getUsercode().equals(msg.msg.getReceiverId())) {
                userCode = msg.msg.getSenderId();
            } else {
                userCode = msg.msg.getReceiverId();
            }
            User mUser = dbDao.getCheckMUser(userCode);
            if (mUser == null) {
                mUser = new User();
                mUser.setUserCode(userCode);
            }
            if (!currentUserCode.equals(userCode)) {
                mUser.setUnReadNum(mUser.getUnReadNum() + 1);
                msg.getConversation().addUnReadNum();
            }
            dbDao.saveOrUpdateIMUser(mUser);
        }
        dbDao.saveOrUpdateIMMsg(msg.msg);
        setChanged();
        notifyObservers(msg);
    }

    public void setCurrentUserCode(String currentUserCode) {
        this.currentUserCode = currentUserCode;
    }
}
