package com.telritix.hookupapp.im.ImType;

public enum OIMMessageType {
    Invalid(0),  //无效
    Text(1),      //文本
    Image(2),     //图片
    Sound(3),     //语音
    Location(4),  //地理位置
    Custom(5),    //自定义
    Face(6),      //表情
    Video(7),     //视频
    Match(8),     //交友
    RequestAlbum(9), //请求相册
    AcceptAlbum(10), //接受相册
    Gift(11),        // 礼物
    /**
     * Signaling codes stand apart from the 0 to 11 range of ordinary message types.
     */
    GameSignaling(999),
    OnlineSignaling(998)
    ;

    private int value;
    private OIMMessageType(int value){
        this.value = value;
    }

    /**
     * Numeric code, not ordinal().
     */
    public int value(){
        return value;
    }
}
