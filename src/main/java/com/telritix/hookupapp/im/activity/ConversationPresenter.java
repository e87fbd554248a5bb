/*
 * Keeps a conversation list view in step with stored and new messages. getConversation loads every
 * stored IM user from DbDao into the view, and update forwards each message published by
 * NewMessageObservable, from any chat, to view.updateMessage.
 */
package com.telritix.hookupapp.im.activity;

import com.telritix.hookupapp.im.db.User;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.im.observable.NewMessageObservable;
import com.telritix.hookupapp.im.viewfeatures.ConversationView;
import com.telritix.hookupapp.lib.db.DbDao;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

//会话列表展示相关
public class ConversationPresenter implements Observer {
    private static final String TAG = "ConversationPresenter";

    private ConversationView view;
    private DbDao dbDao;
    /**
     * Registration happens on construction. From then on, until stop, every new message, from any
     * conversation, reaches update.
     */
    public ConversationPresenter(ConversationView view){
        dbDao = new DbDao();
        NewMessageObservable.getInstance().addObserver(this);//观察者注册
        this.view = view;
    }

    public void stop() {
        NewMessageObservable.getInstance().deleteObserver(this);//取消监听
    }

    //初始化列表
    public void getConversation(){
        // Each call reads all stored IM users again and rebuilds the view from them.
        List<User> list = dbDao.getIMUserAll();
        //初始化
        view.initView(list);
    }

    //删除
    public boolean delConversation(String usercode){

        return false;
    }

    @Override
    public void update(Observable o, Object obj) {
        //观察者处理
        if( o instanceof NewMessageObservable){
            DWMessage message = (DWMessage)obj;
            view.updateMessage(message);
            //新消息,更新列表
        }
    }
}
