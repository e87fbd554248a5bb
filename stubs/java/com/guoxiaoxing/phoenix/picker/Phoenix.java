// Working replacement for com.guoxiaoxing.phoenix.picker.Phoenix, written from the app's calls:
// entry point of the media picker (options, global config, reading a pick's result).
package com.guoxiaoxing.phoenix.picker;

import android.content.Intent;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public final class Phoenix {
    /** Extra of the result Intent holding the ArrayList of MediaEntity. */
    public static final String EXTRA_RESULT = "PHOENIX_RESULT";
    private static final Phoenix CONFIG = new Phoenix();
    private ImageLoader imageLoader;

    private Phoenix() { }

    public static PhoenixOption with() { return new PhoenixOption(); }

    public static Phoenix config() { return CONFIG; }

    /** Kept for thumbnails; the platform picker draws its own. */
    public Phoenix imageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    @SuppressWarnings("unchecked")
    public static List<MediaEntity> result(Intent data) {
        Object list = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        return list instanceof List ? (List<MediaEntity>) list : new ArrayList<MediaEntity>();
    }
}
