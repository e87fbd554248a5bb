package com.telritix.hookupapp.utils;

import java.io.Closeable;

public class StreamUtils {

    /** Closes a stream or reader if there is one, ignoring any failure. */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
