package com.telritix.hookupapp.im.signaling;

public enum  OnlineSignaling {
    CALL_IN(200),             //请求视频1
    CANCEL(201),
    REQUEST_VIDEO(202),       //请求视频3
    OPEN_VIDEO(203),          //请求打开视频
    REJECTED_VIDEO(204),      //关闭视频，挂断
    ACCEPT(205),              //开始通话
    VIOLATION(206),           //信令违规
    INTERRUPT(207),           //网络中断
    SPEND_COINS(208),         //通话开始扣费
    LACK_COINS(209),          //余额不足
    STOP(210),
    GIFT_1(280),              //礼物1
    GIFT_2(281),              //礼物2
    GIFT_3(282),              //礼物3
    GIFT_4(283),              //礼物4
    GIFT_5(284);              //礼物5

    private int value;

    OnlineSignaling(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
