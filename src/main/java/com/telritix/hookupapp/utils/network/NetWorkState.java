/*
 * Connection kinds sent to listeners; NONE means the default network was lost.
 */
package com.telritix.hookupapp.utils.network;

public enum NetWorkState {
    NONE, WIFI, MOBILE, OTHER
}
