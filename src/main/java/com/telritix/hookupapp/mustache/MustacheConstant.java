/*
 * Integer keys for the profile attributes that have option lists. MustacheData.getFileName
 * switches on these keys to pick the asset file, so a new key needs a matching case there. Without
 * a case, it gets no file name.
 */
package com.telritix.hookupapp.mustache;

/**
 * 常量类
 */
public class MustacheConstant {
	public static final int gender = 1001;
	public static final int height = 1002;
	public static final int weight = 1003;
	public static final int report = 1014;
	public static final int sexual = 1015;
	public static final int smoking = 1016;
	public static final int ethnicity = 1017;
	public static final int want = 1019;
	public static final int drinking = 1020;
	public static final int body_type = 1021;
	public static final int  marital= 1022;
	public static final int  drinking_show=1023;
	public static final int  smoking_show= 1024;
	public static final int eye_color = 1026;
	public static final int hair_color = 1027;
	public static final int sugar_type = 1028;
	public static final int safe_sex = 1029;
	public static final int hiv_test = 1030;
	
	
}
