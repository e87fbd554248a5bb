/*
 * Gathers app-wide constants read by other classes: two intervals, folder names wrapped in slashes
 * for joining onto paths, a server host and port, verification-code limits, and fixed file and
 * message names.
 */
package com.telritix.hookupapp.config;

public class AppConfig {
	public static final long   successRemainInterval=200;
	public static final long   errorRemainInterval=  1000;//失败间隔
	public static final String TempCache       = "/cache/";
	public static final String TempImage       = "/images/";
	public static final String TempVideo       = "/video/";
	/**
	 * Two host names packed into one comma-separated string.
	 */
	public static final String SSLPeerUnverifiedUrl= "chatservice.example,www.chatservice.example";
	/**
	 * Neither OPENFIRE_PORT nor OPENFIRE_NAME is final, so code may reassign them at runtime and
	 * later readers see the new value.
	 */
	public static       int    OPENFIRE_PORT   = 5222;
	public static        String OPENFIRE_NAME   = "chatservice.example";
	public static final int    minimumCodeLength      =4;//最短验证码
	public static final int    maximumAllowTrialTimes =5;  //允许输错验证码 5次
	public static final String cropImage         = "cropimage.jpg";
	public static final String Fresco            = "fresco";
	public static final String FEEDBACK_MESSAGE  = "feedback_message";
	public static final String MANAGE_ACCESS_MESSAGE  = "manage_access_message";
	public static final String dbName="city.db";
}
