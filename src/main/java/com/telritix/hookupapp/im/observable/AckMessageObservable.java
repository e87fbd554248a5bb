package com.telritix.hookupapp.im.observable;

import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.im.ointerface.AckMessageListener;
import com.telritix.hookupapp.lib.db.DbDao;

import java.util.Observable;

/**
 * 描述:	消息被接收时更新Observable,Observer监听
 */

public class AckMessageObservable extends Observable implements AckMessageListener {
    private static volatile AckMessageObservable instance;

    public static AckMessageObservable getInstance() {
        if (instance == null) {
            synchronized (AckMessageObservable.class) {
                if (instance == null) {
                    instance = new AckMessageObservable();
                }
            }
        }
        return instance;
    }

    public void clear() {
        instance = null;
    }

    @Override
    public void onUpdateMessage(DWMessage msg) {
        // Taken per message: the user, and with it the database, may have changed.
        DbDao dbDao = new DbDao();
        dbDao.saveOrUpdateIMMsg(msg.getMsg());
        setChanged();
        notifyObservers(msg);
    }
}
