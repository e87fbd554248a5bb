package com.telritix.hookupapp.utils;

import com.telritix.hookupapp.app.App;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public enum FileType {
        AUDIO
    }

    /** The device's persistent id (created once, kept in the cache settings). */
    public static String getUUID() {
        return CacheUtils.getAppId();
    }

    /** A cached file name resolved inside the app's cache folder. */
    public static String getCacheFilePath(String fileName) {
        return App.BasicPath + "/cache/" + fileName;
    }

    /** A new empty temp file in the cache folder for the given kind of media. */
    public static File getTempFile(FileType type) throws IOException {
        File dir = new File(App.BasicPath + "/cache/");
        dir.mkdirs();
        return File.createTempFile(type.name().toLowerCase(), null, dir);
    }
}
