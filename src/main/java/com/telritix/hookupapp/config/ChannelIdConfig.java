/*
 * Pairs integer id 1 with the name ONLINE_CALL as fixed constants.
 */
package com.telritix.hookupapp.config;

public class ChannelIdConfig {

    public static final int    ONLINE_CALL_ID = 1;
    public static final String ONLINE_CALL    = "ONLINE_CALL";
}
