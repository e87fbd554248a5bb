// Working replacement for com.guoxiaoxing.phoenix.core.listener.ImageLoader, written from the app's calls:
// the image loader the app hands to Phoenix.config().
package com.guoxiaoxing.phoenix.core.listener;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String url, int maxWidth);
}
