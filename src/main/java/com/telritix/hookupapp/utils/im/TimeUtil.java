package com.telritix.hookupapp.utils.im;

import com.telritix.hookupapp.utils.TimeUtils;

import java.util.Date;

/**
 * Time text of a conversation's last message in the message list.
 */
public class TimeUtil {
    /** "" for no time (0), else the list form of TimeUtils. */
    public static String getTimeStr(long timeStamp) {
        return timeStamp <= 0 ? "" : TimeUtils.transformTimeOutSide(new Date(timeStamp));
    }
}
