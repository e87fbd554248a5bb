package com.telritix.hookupapp.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtil {

    /** True for an http(s) address, false for a local path. */
    public static boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
    }

    /** UTF-8 form encoding (a space becomes "+"); "" for null or on failure. */
    public static String getURLEncoderString(String str) {
        try {
            return str == null ? "" : URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getURLDecoderString(String str) {
        try {
            return str == null ? "" : URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
