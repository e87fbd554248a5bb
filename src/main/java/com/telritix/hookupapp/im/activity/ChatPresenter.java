/*
 * Drives one chat screen for one partner usercode: it loads stored messages into a ChatView,
 * checks and sends outgoing DWMessages, and passes incoming or acknowledged messages on to the
 * view. sendMessage publishes each status change through NewMessageObservable. It uploads a local
 * image or video file first and hands the message to the conversation only after the upload
 * succeeds. The presenter is itself an Observer, so start must run before messages are expected
 * and stop must run when the screen goes away, or the singleton observables keep calling it.
 */
package com.telritix.hookupapp.im.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.im.MessageResultBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.im.ImType.OIMMessageStatus;
import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.dwmessage.DWConversation;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.im.factory.ConversationFactory;
import com.telritix.hookupapp.im.observable.AckMessageObservable;
import com.telritix.hookupapp.im.observable.NewMessageObservable;
import com.telritix.hookupapp.im.viewfeatures.ChatView;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.UrlUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatPresenter implements Observer{
    private static final String TAG = "ChatPresenter";

    private ChatView view;
    private DWConversation conversation;
    private DbDao dbDao;
    private String usercode;
    /**
     * Set by the first send that gets past all checks, so the partner is added as a contact at
     * most once while this presenter lives.
     */
    private boolean isAddContact = false;

    //初始化示图列表相关
    public ChatPresenter(ChatView view,String usercode){
        dbDao = new DbDao();
        this.view = view;
        this.usercode = usercode;
        // The conversation is looked up by the partner's usercode, and session data is pulled into
        // it only when it is already authenticated, the same guard that fromSession uses.
        conversation = ConversationFactory.getUser(usercode, true);
        if(conversation.isAuthenticated()){
            conversation.fromSession();
        }
    }

    //初始化时获取数据列表
    public void InitMessage(){
        // A null or empty result leaves the view untouched.
        List<Msg> msgList = dbDao.getIMMsgByUser(usercode);
        if(msgList==null||msgList.size()==0){
            return;
        }
        view.initMessage(msgList);
    }
    //获取用户是否失活
    public void fromSession(){
        if(conversation.isAuthenticated()){
            conversation.fromSession();
        }
    }
    public DWConversation getConversation(){
        return conversation;
    }
    public boolean isAuthenticated(){
        return conversation.isAuthenticated();
    }
    public void readMessages(){
        conversation.setReadMessage();
    }

    public void removeMsg(String id){
        dbDao.deleteMsg(id);
    }

    public void sendMessage(final DWMessage message){
        // Each early return marks the message SendFail and publishes it once, so observers see the
        // failure without any network call; an image or video with no URL fails the same way as a
        // logged-out user.
        if(App.getUser_2()==null){
            message.msg.setStatus(OIMMessageStatus.SendFail.value());
            NewMessageObservable.getInstance().onNewMessage(message, false);
            return ;
        }
        if(App.getUser_2()!=null && message.getType() == OIMMessageType.Image.value() && TextUtils.isEmpty(message.msg.getImageUrl())){
            message.msg.setStatus(OIMMessageStatus.SendFail.value());
            NewMessageObservable.getInstance().onNewMessage(message, false);
            return ;
        }
        if(App.getUser_2()!=null && message.getType() == OIMMessageType.Video.value() && TextUtils.isEmpty(message.msg.getVideoUrl())){
            message.msg.setStatus(OIMMessageStatus.SendFail.value());
            NewMessageObservable.getInstance().onNewMessage(message, false);
            return ;
        }
        if(App.getUser_2()!=null){
            // Sending is allowed for gold users (getIsgold equal to 1) or when CacheUtils allows
            // this partner; otherwise the payment prompt is shown and the method returns without
            // changing the status or publishing anything.
            if(App.getUser_2().getIsgold()==1 || CacheUtils.getUserCanSendMsg(message.getConversation().getUserCode())){
                //可以发送
            }else{
                view.showPayment();
                return ;
            }
        }
        // From here the message is published as Sending before any upload, and the branches below
        // decide whether a file must be uploaded first.
        message.msg.setStatus(OIMMessageStatus.Sending.value());
        NewMessageObservable.getInstance().onNewMessage(message, false);
        // A video whose imageUrl is not a web URL is treated as local: both paths go to
        // uploadMessageVideo, and on success the returned icon and source URLs replace the local
        // ones before the conversation sends the message.
        if(message.getType() == OIMMessageType.Video.value() && !UrlUtil.isWebUrl(message.msg.getImageUrl())){
            HttpHelper.uploadMessageVideo(message.msg.getImageUrl(), message.msg.getVideoUrl(), new ICustomCallback<ResponseBean>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors and non-success status codes only mark SendFail, and onFinished
                    // publishes the message once for either outcome.
                    message.msg.setStatus(OIMMessageStatus.SendFail.value());
                }

                @Override
                public void onFinished() {
                    NewMessageObservable.getInstance().onNewMessage(message, false);
                }

                @Override
                public void onSuccess(ResponseBean map) {
                    if(map.getStatus() == ErrorCodeConfig.Success){
                        MessageResultBean result = JSON.parseObject(map.getResult(), MessageResultBean.class);
                        message.msg.setImageUrl(result.getIconurl());
                        message.msg.setVideoUrl(result.getSoureurl());
                        message.msg.setBody(result.getSoureurl());
                        // The send goes through the presenter's own conversation, not
                        // message.getConversation().
                        conversation.sendMessage(message);
                    }else{
                        message.msg.setStatus(OIMMessageStatus.SendFail.value());
                    }
                }
            });

        }else if(message.getType() == OIMMessageType.Image.value() && !UrlUtil.isWebUrl(message.msg.getImageUrl())){
            // Images follow the video path but with a single upload, and the returned string
            // becomes both the image URL and the body.
            HttpHelper.uploadMessageImages(message.msg.getImageUrl(), new ICustomCallback<ResponseBean>() {

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    message.msg.setStatus(OIMMessageStatus.SendFail.value());
                }

                @Override
                public void onFinished() {
                    NewMessageObservable.getInstance().onNewMessage(message, false);
                }

                @Override
                public void onSuccess(ResponseBean map) {
                    if(map.getStatus() == ErrorCodeConfig.Success){
                        message.msg.setImageUrl(map.getResult());
                        message.msg.setBody(map.getResult());
                        conversation.sendMessage(message);
                    }else{
                        message.msg.setStatus(OIMMessageStatus.SendFail.value());
                    }
                }
            });
        }else{
            // Text and media whose URLs are already remote go straight to the conversation and are
            // published right after.
            conversation.sendMessage(message);
            NewMessageObservable.getInstance().onNewMessage(message, false);
        }
        if(!isAddContact){
            isAddContact = true;
            TaskManager.AddContact(getConversation().getUserCode(), getConversation().getName());
        }
        // Reached on every path that gets past the checks, and on the upload paths it runs before
        // the upload callbacks report back.
        view.onSendMessageSuccess(message);
    }


    public void start() {
        NewMessageObservable.getInstance().addObserver(this);//观察者注册
        AckMessageObservable.getInstance().addObserver(this);
        InitMessage();
    }

    public void stop() {
        // deleteObserver ignores an observer that is not registered, so calling stop twice or
        // without start does no harm.
        NewMessageObservable.getInstance().deleteObserver(this);//取消监听
        AckMessageObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object obj) {
        //观察者处理
        if( o instanceof NewMessageObservable||
                o instanceof AckMessageObservable){
            // obj is cast without a check, so both observables must publish DWMessage objects; a
            // null message or a logged-out user ends handling here.
            DWMessage message = (DWMessage)obj;
            if(message != null){
                if(App.getUser_2()==null){
                    return;
                }
                // A message is shown only if it was sent by this chat's partner, or by the
                // logged-in user in this chat's conversation.
                if(usercode.equals(message.getSenderId()) || (App.getUser_2().getUsercode().equals(message.getSenderId())
                        && usercode.equals(message.getConversation().getUserCode()))){
                    //是当前用户
                    view.NewMessage(message);
                }

            }

        }
    }
}
