/*
 * Defines string keys, each built by putting a shared base in front of a suffix. For example,
 * SETTING_RATE_US_SHOW holds "Hookups_SETTING_RATE_US_SHOW". Code that writes a value and code
 * that reads it must use the same field, and changing a prefix or suffix strands anything saved
 * under the old string. The fields are public static but not final, so any code can reassign them
 * at runtime.
 */
package com.telritix.hookupapp.config;

public class CacheKey {
	/**
	 * A private static final String with a literal value is a compile-time constant, so every
	 * concatenation below sees it whatever the field order.
	 */
	private static final String StrBase                = "Hookups_";
	public static       String SETTING_RATE_US_SHOW   = StrBase + "SETTING_RATE_US_SHOW";

	public static String USER_SIGN_PICK_COUNT = StrBase + "USER_SIGN_PICK_COUNT";
	public static String USER_SIGN_PICK_ONLINE = StrBase + "USER_SIGN_PICK_ONLINE";
	public static String USER_SIGN_PICK_VERIFIED = StrBase + "USER_SIGN_PICK_VERIFIED";
	public static String USER_SIGN_PICK_DISTANCE = StrBase + "USER_SIGN_PICK_DISTANCE";

	/**
	 * The suffix is upper-case REGISTER_PHONENUMBER, not the mixed casing of the field name.
	 */
	public static String Register_PhoneNumber = StrBase + "REGISTER_PHONENUMBER";
	public static String Register_VerificationCode = StrBase + "REGISTER_VERIFICATIONCODE";

	public static String FILTER_NEARBY                 = StrBase + "FILTER_NEARBY";
	public static String FILTER_ONLINE_ONLY            = StrBase + "FILTER_ONLINE_ONLY";
	public static String FILTER_VERIFIED_ONLY          = StrBase + "FILTER_VERIFIED_ONLY";
	public static String FILTER_ORDER_BY               = StrBase + "FILTER_ORDER_BY";
	public static String FILTER_SUGAR_TYPE             = StrBase + "FILTER_SUGAR_TYPE";


	public static String SETTING_NEW_MESSAGE           = StrBase + "SETTING_NEW_MESSAGE";
	public static String SETTING_NEW_LIKEME            = StrBase + "SETTING_NEW_LIKEME";
	public static String SETTING_NEW_MATCH             = StrBase + "SETTING_NEW_MATCH";
	public static String SETTING_SYSTEM_MESSAGE        = StrBase + "SETTING_SYSTEM_MESSAGE";
	public static String SETTING_PATTERN               = StrBase + "SETTING_PATTERN";
	public static String SETTING_CAN_LIKE              = StrBase + "SETTING_CAN_LIKE";
	public static String FILTER_CHARM_TIME             = StrBase + "FILTER_CHARM_TIME";

	/**
	 * These two values drop the field name's APP_ part and become
	 * Hookups_USERDATA_SYSTEM_VERSION_CODE and Hookups_USERDATA_SYSTEM_VERSION_DATA.
	 */
	public static String APP_USERDATA_SYSTEM_VERSION_CODE = StrBase + "USERDATA_SYSTEM_VERSION_CODE";
	public static String APP_USERDATA_SYSTEM_VERSION_DATA = StrBase + "USERDATA_SYSTEM_VERSION_DATA";
	public static String APP_ID                           = StrBase + "APP_ID";

	public static String SETTING_Tip_POST_MOMENT       = StrBase + "SETTING_Tip_POST_MOMENT";
	public static String SETTING_MESSAGE_TIP           = StrBase + "SETTING_MESSAGE_TIP";

	public static String HEAD_IMG_ADD           	   = StrBase + "HEAD_IMG_ADD";

	public static String ALBUM_ADD_DETAIL              = StrBase + "ALBUM_ADD_DETAIL";

	public static String GAME_GET_MESSAGE_COUNT              = StrBase + "GAME_GET_MESSAGE_COUNT";

	public static String SETTING_FEED_GUIDE_SHOW = StrBase + "SETTING_FEED_GUIDE_SHOW";
	public static String SETTING_CARD_GUIDE_SHOW = StrBase + "SETTING_CARD_GUIDE_SHOW";
	public static String SETTING_MYPROFILE_GUIDE_SHOW = StrBase + "SETTING_MYPROFILE_GUIDE_SHOW";
	public static String SETTING_SIM_GPS_SHOW = StrBase + "SETTING_SIM_GPS_SHOW";
	public static String BASE_INFO_SHOW = StrBase + "BASE_INFO_SHOW";
	/**
	 * Like most keys here, the value is the field name after the prefix:
	 * Hookups_USER_SEND_MSG_COUNT.
	 */
	public static String USER_SEND_MSG_COUNT = StrBase + "USER_SEND_MSG_COUNT";
}
