/*
 * Contract a chat screen fulfils as an MvpView: it receives stored and incoming messages, handles
 * the send actions for text, media, gifts and voice recording, and is told when a send succeeds or
 * its history is cleared.
 */
package com.telritix.hookupapp.im.viewfeatures;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.telritix.hookupapp.im.db.Msg;
import com.telritix.hookupapp.im.dwmessage.DWMessage;

import java.util.List;

public interface ChatView extends MvpView {

    void initMessage(List<Msg> header);

    void NewMessage(DWMessage nativeMessage);

    void sendText();

    //发送图片
    void sendPhoto();

    //发送视频
    void sendVideo();

    void sendGift();

    //执行发送点击事件
    void startSendVoice();

    //执行发送完毕事件
    void endSendVoice();

    //执行取消点击事件
    void cancelSendVoice();

    void sendPhoto(List<MediaEntity> mediaEntities);

    void sendVideo(String url, String imageUrl);

    void showPayment();

    void clearAllMessage();

    void onSendMessageSuccess(DWMessage message);
}
