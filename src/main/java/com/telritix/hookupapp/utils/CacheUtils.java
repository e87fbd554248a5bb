/*
 * Reads and writes app state through the SpUtils singleton: one-time guide and tip flags, feed
 * filter choices, unread counters, version data, a generated app id, and quotas for picks and
 * messages. Getters pass the default used when nothing is stored; one-time flags default to true,
 * and their setters store false. Some writes add a third argument, a duration in seconds built
 * from secondsPerDay or DateUtils.getTodayRemainingTime. getUserCanSendMsg gates sending: it
 * spends game message credits first and otherwise falls back to a send counter.
 */
package com.telritix.hookupapp.utils;

import android.text.TextUtils;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.config.CacheKey;
import com.telritix.hookupapp.config.enumtype.CHARM_TIME_TYPE;
import com.telritix.hookupapp.config.enumtype.ORDER_BY_TYPE;
import com.telritix.hookupapp.spcache.SpUtils;

import java.util.UUID;

public class CacheUtils {
    /**
     * 60*60*24 = 86400 seconds, used to scale the durations passed to SpUtils writes.
     */
    static int secondsPerDay=60*60*24;

    public static void CleanAllCache() {
        SpUtils.getInstance().clearAll();
    }

    /**
     * Clears by storing an empty string instead of removing the key.
     */
    public static void clearGestureCode() {
        SpUtils.getInstance().setString(CacheKey.SETTING_PATTERN, "");
    }

    public static boolean getAlbumAddDetail() {
        return SpUtils.getInstance().getBoolean(CacheKey.ALBUM_ADD_DETAIL, true);
    }

    /**
     * Creates a random UUID when the stored value is null or empty and saves it. Later calls then
     * return that same id until the stored value is emptied again.
     */
    public static String getAppId() {
        String result = SpUtils.getInstance().getString(CacheKey.APP_ID);
        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString();
            SpUtils.getInstance().setString(CacheKey.APP_ID, result);
        }
        return result;
    }

    public static boolean getBaseInfoShow() {
        return SpUtils.getInstance().getBoolean(CacheKey.BASE_INFO_SHOW, true);
    }

    public static boolean getCardGuideShow(){
        return SpUtils.getInstance().getBoolean(CacheKey.SETTING_CARD_GUIDE_SHOW,true);
    }

    public static boolean getFeedGuideShow() {
        return SpUtils.getInstance().getBoolean(CacheKey.SETTING_FEED_GUIDE_SHOW, true);
    }

    public static int getFilterCharmTime() {
        return SpUtils.getInstance().getInt(CacheKey.FILTER_CHARM_TIME, CHARM_TIME_TYPE.ALL.getValue());
    }

    public static boolean getFilterNearby() {
        return SpUtils.getInstance().getBoolean(CacheKey.FILTER_NEARBY, false);
    }

    public static boolean getFilterOnlineOnly() {
        return SpUtils.getInstance().getBoolean(CacheKey.FILTER_ONLINE_ONLY, false);
    }

    public static int getFilterOrderBy() {
        return SpUtils.getInstance().getInt(CacheKey.FILTER_ORDER_BY, ORDER_BY_TYPE.NEWEST.getValue());
    }

    public static int getFilterSugarType() {
        return SpUtils.getInstance().getInt(CacheKey.FILTER_SUGAR_TYPE, 0);
    }

    public static boolean getFilterVerifiedOnly() {
        return SpUtils.getInstance().getBoolean(CacheKey.FILTER_VERIFIED_ONLY, false);
    }

    public static int getGameMessageCount() {
        return SpUtils.getInstance().getInt(CacheKey.GAME_GET_MESSAGE_COUNT, 0);
    }

    public static String getGestureCodeSet() {
        return SpUtils.getInstance().getString(CacheKey.SETTING_PATTERN);
    }

    public static boolean getHeadImgAdd() {
        return SpUtils.getInstance().getBoolean(CacheKey.HEAD_IMG_ADD, true);
    }

    public static boolean getMessageTip() {
        return SpUtils.getInstance().getBoolean(CacheKey.SETTING_MESSAGE_TIP, true);
    }

    public static int getNewLikeMe() {
        // Uses the one-argument getInt, so the value for an unset key comes from SpUtils, not from
        // this class.
        return SpUtils.getInstance().getInt(CacheKey.SETTING_NEW_LIKEME);
    }

    public static int getNewMatch() {
        return SpUtils.getInstance().getInt(CacheKey.SETTING_NEW_MATCH);
    }

    public static int getNewMessage() {
        return SpUtils.getInstance().getInt(CacheKey.SETTING_NEW_MESSAGE);
    }

    public static boolean getPostMomentTip() {
        return SpUtils.getInstance().getBoolean(CacheKey.SETTING_Tip_POST_MOMENT, true);
    }

    public static boolean getProfileGuideShow(){
        return SpUtils.getInstance().getBoolean(CacheKey.SETTING_MYPROFILE_GUIDE_SHOW,true);
    }

    public static boolean getRateUsShow() {
        return SpUtils.getInstance().getBoolean(CacheKey.SETTING_RATE_US_SHOW, true);
    }

    public static boolean getSignDistance() {
        return SpUtils.getInstance().getBoolean(CacheKey.USER_SIGN_PICK_DISTANCE, false);
    }

    public static boolean getSignOnline() {
        return SpUtils.getInstance().getBoolean(CacheKey.USER_SIGN_PICK_ONLINE, false);
    }

    public static int getSignPicCount() {
        // Defaults to 3 when nothing is stored. setSignPicCount falls back to its own 4 or 9
        // instead, so its first decrement stores 3 or 8.
        return SpUtils.getInstance().getInt(CacheKey.USER_SIGN_PICK_COUNT, 3);
    }

    public static boolean getSignVerified() {
        return SpUtils.getInstance().getBoolean(CacheKey.USER_SIGN_PICK_VERIFIED, false);
    }

    public static boolean getSimGps() {
        return SpUtils.getInstance().getBoolean(CacheKey.SETTING_SIM_GPS_SHOW, false);
    }

    public static int getSystemMessage() {
        return SpUtils.getInstance().getInt(CacheKey.SETTING_SYSTEM_MESSAGE);
    }

    /**
     * Answers whether one more message may be sent, and uses up one unit of quota whenever it
     * answers true. With 2 game credits stored, it returns true and leaves 1. With no credits,
     * only a user whose verify state is 2 may send, drawing on getUserSendCount; any other state
     * returns false without writing.
     */
    public static boolean getUserCanSendMsg(String toUserId) {
        if (getGameMessageCount() > 0) {
            useGameMessageCount();
            return true;
        } else {
            if (App.getUser_2().getVerifystate() == 2) {
                return getUserSendCount();
            } else {
                return false;
            }
        }
    }

    /**
     * Checks and increments in one call. Stored counts 0, 1 and 2 pass and become 1, 2 and 3. At 3
     * or more it returns false and writes nothing, so three sends pass starting from a count of 0.
     */
    private static boolean getUserSendCount() {
        if (SpUtils.getInstance().getInt(CacheKey.USER_SEND_MSG_COUNT) > 2) {
            return false;
        } else {
            setUserSendCount();
            return true;
        }
    }

    public static String getVersion() {
        return SpUtils.getInstance().getString(CacheKey.APP_USERDATA_SYSTEM_VERSION_DATA);
    }

    public static int getVsersionCode() {
        return SpUtils.getInstance().getInt(CacheKey.APP_USERDATA_SYSTEM_VERSION_CODE);
    }

    public static void setAlbumAddDetail() {
        SpUtils.getInstance().setBoolean(CacheKey.ALBUM_ADD_DETAIL, false);
    }

    public static void setBaseInfoShow() {
        // Stores false with 5 days (432000 seconds) for a user whose isgold is 1. Otherwise,
        // including when no user is loaded, it stores 1 day (86400 seconds).
        SpUtils.getInstance().setBoolean(CacheKey.BASE_INFO_SHOW, false,App.getUser_2()!=null&&App.getUser_2().getIsgold()==1?secondsPerDay*5:secondsPerDay*1);
    }

    public static void setCardGuideShow(){
        SpUtils.getInstance().setBoolean(CacheKey.SETTING_CARD_GUIDE_SHOW,false);
    }

    public static void setFeedGuideShow() {
        SpUtils.getInstance().setBoolean(CacheKey.SETTING_FEED_GUIDE_SHOW, false);
    }

    public static void setFilterCharmTime(CHARM_TIME_TYPE charmTimeType) {
        SpUtils.getInstance().setInt(CacheKey.FILTER_CHARM_TIME, charmTimeType.getValue());
    }

    public static void setFilterNearby(boolean is) {
        SpUtils.getInstance().setBoolean(CacheKey.FILTER_NEARBY, is);
    }

    public static void setFilterOnlineOnly(boolean is) {
        SpUtils.getInstance().setBoolean(CacheKey.FILTER_ONLINE_ONLY, is);
    }

    public static void setFilterOrderBy(ORDER_BY_TYPE orderByType) {
        SpUtils.getInstance().setInt(CacheKey.FILTER_ORDER_BY, orderByType.getValue());
    }

    public static void setFilterSugarType(int sugarId) {
        SpUtils.getInstance().setInt(CacheKey.FILTER_SUGAR_TYPE, sugarId);
    }

    public static void setFilterVerifiedOnly(boolean is) {
        SpUtils.getInstance().setBoolean(CacheKey.FILTER_VERIFIED_ONLY, is);
    }

    public static void setGameMessageCount(int count) {
        // Adds to the stored credits rather than replacing them: 2 stored plus a count of 3 stores
        // 5. A negative count lowers the total, and nothing here clamps it.
        SpUtils.getInstance().setInt(CacheKey.GAME_GET_MESSAGE_COUNT, count + getGameMessageCount());
    }

    public static void setGestureCode(String code) {
        SpUtils.getInstance().setString(CacheKey.SETTING_PATTERN, code);
    }

    public static void setGoldSignPicCount() {
        // Overwrites the remaining pick count with 8, passing the same duration source as
        // setSignPicCount.
        SpUtils.getInstance().setInt(CacheKey.USER_SIGN_PICK_COUNT, 8, DateUtils.getTodayRemainingTime());
    }

    public static void setHeadImgAdd() {
        SpUtils.getInstance().setBoolean(CacheKey.HEAD_IMG_ADD, false);
    }

    public static void setMessageTip() {
        SpUtils.getInstance().setBoolean(CacheKey.SETTING_MESSAGE_TIP, false);
    }

    public static void setNewLikeMe(int count) {
        SpUtils.getInstance().setInt(CacheKey.SETTING_NEW_LIKEME, count);
    }

    public static void setNewMatch(int count) {
        SpUtils.getInstance().setInt(CacheKey.SETTING_NEW_MATCH, count);
    }

    public static void setNewMessage(int count) {
        SpUtils.getInstance().setInt(CacheKey.SETTING_NEW_MESSAGE, count);
    }

    public static void setPostMomentTip() {
        SpUtils.getInstance().setBoolean(CacheKey.SETTING_Tip_POST_MOMENT, false);
    }

    public static void setProfileGuideShow(){
        SpUtils.getInstance().setBoolean(CacheKey.SETTING_MYPROFILE_GUIDE_SHOW,false);
    }

    public static void setRateUsShow(int count) {
        // count is in days: 7 becomes 604800 seconds.
        SpUtils.getInstance().setBoolean(CacheKey.SETTING_RATE_US_SHOW, false, secondsPerDay * count);
    }

    public static void setSignDistance(boolean is) {
        SpUtils.getInstance().setBoolean(CacheKey.USER_SIGN_PICK_DISTANCE, is);
    }

    public static void setSignOnline(boolean is) {
        SpUtils.getInstance().setBoolean(CacheKey.USER_SIGN_PICK_ONLINE, is);
    }

    public static void setSignPicCount() {
        // Fallback used only when no count is stored: 9 when isgold is 1, otherwise 4, including
        // when no user is loaded.
        int defaultCount = App.getUser_2()!=null&&App.getUser_2().getIsgold()==1 ? 9 : 4;
        int result = SpUtils.getInstance().getInt(CacheKey.USER_SIGN_PICK_COUNT,defaultCount) - 1;
        // Clamps at zero, so calls made at 0 keep storing 0 rather than going negative.
        if (result <= 0) {
            result = 0;
        }
        // The duration is recomputed on every call, so each decrement sends the value current at
        // that moment.
        SpUtils.getInstance().setInt(CacheKey.USER_SIGN_PICK_COUNT, result, DateUtils.getTodayRemainingTime());
    }

    public static void setSignVerified(boolean is) {
        SpUtils.getInstance().setBoolean(CacheKey.USER_SIGN_PICK_VERIFIED, is);
    }

    public static void setSimGps(boolean is) {
        SpUtils.getInstance().setBoolean(CacheKey.SETTING_SIM_GPS_SHOW, is);
    }

    public static void setSystemMessage(int count) {
        SpUtils.getInstance().setInt(CacheKey.SETTING_SYSTEM_MESSAGE, count);
    }

    private static void setUserSendCount() {
        // Adds one to the stored send count; for an unset key, the one-argument getInt supplies
        // the starting value.
        SpUtils.getInstance().setInt(CacheKey.USER_SEND_MSG_COUNT, SpUtils.getInstance().getInt(CacheKey.USER_SEND_MSG_COUNT) + 1, DateUtils.getTodayRemainingTime());
    }

    public static void setVersion(String data) {
        SpUtils.getInstance().setString(CacheKey.APP_USERDATA_SYSTEM_VERSION_DATA, data);
    }

    public static void setVsersionCode(String code) {
        SpUtils.getInstance().setString(CacheKey.APP_USERDATA_SYSTEM_VERSION_CODE, code);
    }

    public static void useGameMessageCount() {
        // Floors at 0, so a call with no credits left stores 0 rather than -1.
        int result = getGameMessageCount() - 1;
        if (result < 0) {
            result = 0;
        }
        SpUtils.getInstance().setInt(CacheKey.GAME_GET_MESSAGE_COUNT, result);
    }
}
