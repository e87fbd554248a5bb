/*
 * Defines integer codes and string keys shared across the app, grouped by concern. The groups
 * cover sync modes, read and sign-in flags, review states for users, head images and albums,
 * gender, profile fields, like relations, media kinds, push payload keys, push types, age filter
 * bounds and suggestion screens. Different groups reuse the same small numbers, so a value only
 * has meaning together with its group. A static initialiser fills a word-to-mask map when the
 * class loads.
 */
package com.telritix.hookupapp.app;

import java.util.HashMap;
import java.util.Map;

public class AppType {
    /**
     * SYNC_USERBASIC is the 0 that App.getGPS passes to TaskManager.SyncUserInfo; SYNC_NORMAL uses
     * -1, below every other sync code.
     */
    public static final int SYNC_NORMAL = -1;
    public static final int SYNC_GAMEOVER = 1;
    public static final int SYNC_USERBASIC = 0;

    /**
     * The read and sign-in pairs both use 1 for no and 2 for yes, and neither defines 0.
     */
    public static final int READ_NO = 1;
    public static final int READ_YES = 2;

    public static final int FEEDBACK_TYPE_IOS = 1;
    public static final int FEEDBACK_TYPE_ANDROID = 2;

    public static final int SIGNIN_NO = 1;
    public static final int SIGNIN_YES = 2;
    //Status state
    public static final int USER_STATE_TYPE_PENDING = 1;
    public static final int USER_STATE_TYPE_PASS = 2;
    public static final int USER_STATE_TYPE_BLOCK = 3;
    public static final int USER_STATE_TYPE_DELETE = 4;

    /**
     * Head-image state and head-image verify state share the values 1 to 3 with matching names, so
     * the two sets are interchangeable by number.
     */
    public static final int USER_HEAD_IMAGE_STATE_PENDING = 1;
    public static final int USER_HEAD_IMAGE_STATE_PASS = 2;
    public static final int USER_HEAD_IMAGE_STATE_BLOCK = 3;
    public static final int USER_HEAD_IMAGE_VERIFY_STATE_PENDING = 1;
    public static final int USER_HEAD_IMAGE_VERIFY_STATE_PASS = 2;
    public static final int USER_HEAD_IMAGE_VERIFY_STATE_BLOCK = 3;

    public static final int STATE_PENDING = 1;
    public static final int STATE_PASS = 2;
    public static final int STATE_NOTPASSS = 3;

    public static final int PRI_ALBUM_REQUEST_PERMISSIONS_PENDING = 1;
    public static final int PRI_ALBUM_REQUEST_PERMISSIONS_ACCPET = 2;
    public static final int PRI_ALBUM_REQUEST_PERMISSIONS_DECLINE = 3;
    //GENDER
    public static final int GENDER_NO = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FAMALE = 2;
    //user
    public static final int USER_INFO_WANT = 1;
    public static final int USER_INFO_MARITAL_STATUS = 2;
    public static final int USER_INFO_HEIGHT = 3;
    public static final int USER_INFO_MY_EDUCATION = 4;
    public static final int USER_INFO_SMOKER = 5;
    public static final int USER_INFO_RELIGION = 6;
    public static final int USER_INFO_ABOUT = 7;
    public static final int USER_INFO_MY_INTERESTS = 8;

    //LIKE
    public static final int LIKE_TYPE_MYLIKE = 1;
    public static final int LIKE_TYPE_MATCH = 2;
    public static final int LIKE_TYPE_LIKEME = 3;
    public static final int LIKE_TYPE_VIEWME = 4;
    public static final int LIKE_TYPE_NOT_LIKE = 5;
    public static final int LIKE_TYPE_BROWSE = 6;
    //MEDIA
    public static final int MEDIA_PUBLIC_IMAGE = 1;
    public static final int MEDIA_VIDEO = 2;
    public static final int MEDIA_VOICE = 3;
    public static final int MEDIA_HEAD = 4;
    public static final int MEDIA_TEMP = 5;
    public static final int MEDIA_PRIVATE_IMAGE = 6;
    public static final int MEDIA_MOMENT = 7;

    public static final String PUSH_KEY_TYPE = "type";
    public static final String PUSH_KEY_TITLE = "title";
    public static final String PUSH_KEY_CONTENT = "content";
    public static final String PUSH_KEY_USER_CODE = "usercode";
    public static final String PUSH_KEY_USER_NAME = "username";
    public static final String PUSH_KEY_IMAGE_URL = "imageurl";
    public static final String PUSH_KEY_GIFT_TYPE = "gift_type";
    public static final String PUSH_KEY_EVENT_TYPE = "event_type";
    /**
     * The key text must match the payload exactly, including the spelling usernsign.
     */
    public static final String PUSH_KEY_CALL_USER_SIGN = "call_usernsign";
    public static final String PUSH_KEY_CALL_ROOM_ID = "call_roomid";
    public static final String PUSH_KEY_CALL_APP_ID = "call_appid";
    public static final String PUSH_KEY_USER_SPEND_COINS = "spend_coins";

    /**
     * Push type codes skip 17 and 19, so a range check over 1 to 20 would admit values with no
     * constant.
     */
    public static final int PUSH_TYPE_INT_LIKEME = 1;
    public static final int PUSH_TYPE_INT_MATCH = 2;
    public static final int PUSH_TYPE_INT_SYSTEM_MSG = 3;
    public static final int PUSH_TYPE_INT_SYSTEM_URL = 4;
    public static final int PUSH_TYPE_INT_SYSTEM_VIDEO = 5;

    public static final int PUSH_TYPE_INT_SYSTEM_PROFILE = 6;
    public static final int PUSH_TYPE_INT_SYSTEM_GIFT = 7;
    public static final int PUSH_TYPE_INT_MSG = 8;
    public static final int PUSH_TYPE_INT_POST_REPLY = 9;
    public static final int PUSH_TYPE_INT_POST_PRAISE = 10;

    public static final int PUSH_TYPE_INT_SYSTEM_HEADIMAGE = 11;
    public static final int PUSH_TYPE_INT_SYSTEM_HEADIMAGE_BLOCK = 12;
    public static final int PUSH_TYPE_INT_SYSTEM_VERIFIED = 13;

    public static final int PUSH_TYPE_INT_SYSTEM_VERIFIED_BLOCK = 14;
    public static final int PUSH_TYPE_INT_SYSTEM_ONLINE = 15;
    public static final int PUSH_TYPE_INT_SYSTEM_FREE_GOLD = 16;
    public static final int PUSH_TYPE_INT_CALL = 18;
    public static final int PUSH_TYPE_INT_CALL_CANCEL = 20;
    public static final String PUSH_TYPE_MSG_SRT = "I sent you a message!";
    public static final String PUSH_TYPE_MSG_GET_SRT = "You get a message!";

    /**
     * Public, static and mutable, so any code can add or change masks; as a HashMap it keeps no
     * order, so code that applies entries one by one sees them in an unspecified order.
     */
    public static Map<String, String> mSensitiveWordsNew = new HashMap<String, String>();

    //filter
    public static final int MINAGE = 18;
    /**
     * Age filter bounds in years.
     */
    public static final int MAXAGE = 65;
    //Suggested
    public static final int SUGGESTED_ADAPTER_DEFAULT = 0;
    public static final int SUGGESTED_ADAPTER_SUGGESTED = 1;
    public static final int SUGGESTED_HOME = 0;
    public static final int SUGGESTED_MOMENT = 1;

    static {
        // Most word masks keep the first and last letter with asterisks between them; for example,
        // a four-letter key becomes a letter, two stars and a letter, while some longer keys get a
        // shorter mask.
        mSensitiveWordsNew.put("snap", "s**p");
        mSensitiveWordsNew.put("facebook", "f***k");
        // The spaces in key and mask mean this entry matches the word only with a space on each
        // side, and the replacement keeps both spaces.
        mSensitiveWordsNew.put(" kik ", " k** ");
        mSensitiveWordsNew.put("whatapp", "w**p");
        mSensitiveWordsNew.put("fuck", "f**k");
        mSensitiveWordsNew.put("dick", "d**k");
        mSensitiveWordsNew.put("whatsapp", "w**p");
        mSensitiveWordsNew.put("instagram", "i***m");
        mSensitiveWordsNew.put("wechat", "w***t");
        mSensitiveWordsNew.put("telegram", "t***m");
        // Every mail-domain key maps to five asterisks, which hides the domain but leaves the name
        // before it.
        mSensitiveWordsNew.put("@gmail.com", "*****");
        mSensitiveWordsNew.put("@hotmail.com", "*****");
        mSensitiveWordsNew.put("@msn.com", "*****");
        mSensitiveWordsNew.put("@yahoo.com", "*****");
        mSensitiveWordsNew.put("@aim.com", "*****");
        mSensitiveWordsNew.put("@mail.com", "*****");
        mSensitiveWordsNew.put("@walla.com", "*****");
        mSensitiveWordsNew.put("@inbox.com", "*****");
        mSensitiveWordsNew.put("@126.com", "*****");
        mSensitiveWordsNew.put("@163.com", "*****");
        mSensitiveWordsNew.put("@sina.com", "*****");
        mSensitiveWordsNew.put("@21cn.com", "*****");
        mSensitiveWordsNew.put("@sohu.com", "*****");
        mSensitiveWordsNew.put("@tom.com", "*****");
        mSensitiveWordsNew.put("@qq.com", "*****");
        mSensitiveWordsNew.put("@etang.com", "*****");
        mSensitiveWordsNew.put("@eyou.com", "*****");
        mSensitiveWordsNew.put("@56.com", "*****");
        mSensitiveWordsNew.put("@chinaren.com", "*****");
        mSensitiveWordsNew.put("@sogou.com", "*****");
        mSensitiveWordsNew.put("@citiz.com", "*****");
        // Repeats an earlier key with the same value, so this put only overwrites that entry and
        // the map size does not change.
        mSensitiveWordsNew.put("@inbox.com", "*****");
        mSensitiveWordsNew.put("@live.com", "*****");
    }
}
