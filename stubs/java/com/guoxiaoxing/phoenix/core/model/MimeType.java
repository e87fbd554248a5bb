// Working replacement for com.guoxiaoxing.phoenix.core.model.MimeType, written from the app's calls:
// the media kinds a pick can ask for.
package com.guoxiaoxing.phoenix.core.model;

public final class MimeType {
    private MimeType() { }

    public static int ofImage() { return 1; }

    public static int ofVideo() { return 2; }
}
