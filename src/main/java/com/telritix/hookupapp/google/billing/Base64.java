package com.telritix.hookupapp.google.billing;

/**
 * Standard Base64 text for the request signing in ObjectUtils (encode without line breaks;
 * decode tolerates them).
 */
public class Base64 {

    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
