/*
 * Delivery states of an IM message, each tied to a fixed int code returned by value().
 */
package com.telritix.hookupapp.im.ImType;

public enum OIMMessageStatus {
    Invalid(0),  //无效
    Sending(1),   //发送中
    SendSucc(2),  //发送成功
    SendFail(3),  //发送失败
    HasDeleted(4), //已删除
    NotSend(5),
    ;

    private int value;
    private OIMMessageStatus(int value){
        this.value = value;
    }

    public int value(){
        return value;
    }
}
