/*
 * Holds string keys, one per public static field, for values stored and read back by key, most of
 * them equal to their field name. A value written under a key is found only by a reader using the
 * identical string, so both sides should refer to the field rather than a literal. The fields are
 * not final, so reassigning one at runtime changes the key for every later user.
 */
package com.telritix.hookupapp.config;

public class IntentExtraDataKeyConfig {
	/**
	 * The value IsStart is mixed case, unlike the upper-case values elsewhere, so retyping it from
	 * the field name would not match.
	 */
	public static String IS_START="IsStart";
	public static String IS_NEW_ACCOUNT_START="IS_NEW_ACCOUNT_START";
	public static String FOR_THE_FIRST_LOGIN="FOR_THE_FIRST_LOGIN";
	public static String SYNC_TYPE="SYNC_TYPE";
	public static String LIKE_FRAGMENT_TYPE="LIKE_FRAGMENT_TYPE";
	public static String PUSH_IS_OPEN="PUSH_IS_OPEN";

	public static String CALL_APP_ID = "CALL_APP_ID";
	public static String CALL_USER_SIGN = "CALL_USER_SIGN";
	public static String CALL_ROOM_ID = "CALL_ROOM_ID";

	public static String SELECT_TYPE="SELECT_TYPE";
	public static String SELECT_TITLE="SELECT_TITLE";
	public static String SELECT_KEY="SELECT_KEY";
	public static String SELECT_KEY_STRING="SELECT_KEY_STRING";
	public static String SELECT_VIDEO_PATH="SELECT_VIDEO_PATH";
	public static String MAP_COUNTRY="MAP_COUNTRY";
	public static String MAP_STATE="MAP_STATE";
	public static String MAP_CITY="MAP_CITY";
	public static String MAP_PATHCODE="MAP_PATHCODE";
	/**
	 * MAP_VALUSE and MAP_SUM_VALUSE use that same spelling in both name and value.
	 */
	public static String MAP_VALUSE="MAP_VALUSE";
	public static String MAP_SUM_VALUSE="MAP_SUM_VALUSE";
	public static String MAP_STRING="MAP_STRING";
	public static String INPUT_ONLINE="INPUT_ONLINE";
	public static String INPUT_TITLE="INPUT_TITLE";
	public static String INPUT_TYPE="INPUT_TYPE";

	public static String DATA="DATA";
	public static String SHOW_VIDEO_URL="SHOW_VIDEO_URL";
	public static String FILE_MD5="FILE_MD5";
	public static String GESTURE_TYPE="GESTURE_TYPE";
	public static String LIKE_ACTIVITY_MODLE="LIKE_ACTIVITY_MODLE";
	public static String WEB_TITLE="WEB_TITLE";
	public static String WEB_URL="WEB_URL";
	public static String USER_PROFILE_SHOW_BTN="USER_PROFILE_SHOW_BTN";
	public static String USER_PROFILE_BASIC_GENDER="USER_PROFILE_BASIC_GENDER";
	public static String USER_PROFILE_BASIC_FROM="USER_PROFILE_BASIC_FROM";
	public static String USER_PROFILE_BASIC_USERCODE="USER_PROFILE_BASIC_USERCODE";
	/**
	 * The field name ends in USERNAMEE, but its value is USER_PROFILE_BASIC_USERNAME with a single
	 * E, which is what any code matching by value sees.
	 */
	public static String USER_PROFILE_BASIC_USERNAMEE="USER_PROFILE_BASIC_USERNAME";
	public static String USER_PROFILE_BASIC_URL="USER_PROFILE_BASIC_URL";
	public static String USER_PROFILE_BASIC_NAME="USER_PROFILE_BASIC_NAME";
	public static String USER_PROFILE_BASIC_CODE="USER_PROFILE_BASIC_CODE";
	public static String USER_PROFILE_BASIC_INDEX="USER_PROFILE_BASIC_INDEX";
}
