/*
 * Glide module that sets the disk cache to a 100 MB LRU cache, stored in App.BasicPath or, when
 * that is empty, the app's cache directory.
 */
package com.telritix.hookupapp.app;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

@GlideModule
public class GlideCache extends AppGlideModule {

    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 100;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        String cachePath = App.BasicPath;
        // Null or empty BasicPath falls back to the app's cache directory.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        final String diskCacheDir = cachePath;
        final File file = new File(diskCacheDir);
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                // Glide calls build when it first needs the disk cache, so the cache is opened
                // lazily with the directory fixed at configuration time.
                return DiskLruCacheWrapper.create(file, DISK_CACHE_SIZE);
            }
        });
    }
}
