package com.telritix.hookupapp.app;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * 设置当前系统同时缓存图片大小
 */
public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private final ActivityManager mActivityManager;

    public BitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        mActivityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // API 23 and below: a single cached entry, a 2 MB eviction queue of one entry and a 1 MB
        // cap per entry keep bitmap memory low.
        if (Build.VERSION.SDK_INT <= 23) {
            return new MemoryCacheParams(
                    getMaxCacheSize(),     // Max total size of elements in the cache
                    1,                     // Max entries in the cache
                    (2 * 1024 * 1024),     // Max total size of elements in eviction queue
                    1,                     // Max cache entries in eviction queue
                    (1 * 1024 * 1024));    // Max size of any single entry
        } else {
            // Newer versions allow 256 entries and leave the eviction queue and per-entry size
            // unbounded.
            return new MemoryCacheParams(
                    getMaxCacheSize(),     // Max total size of elements in the cache
                    256,                   // Max entries in the cache
                    Integer.MAX_VALUE,     // Max total size of elements in eviction queue 驱逐队列中元素的最大总大小
                    Integer.MAX_VALUE,                   // Max cache entries in eviction queue
                    Integer.MAX_VALUE);    // Max size of any single entry
        }
    }

    // Calculate cache size
    private int getMaxCacheSize() {
        // The memory class is in MB; 256 gives 256 * ByteConstants.MB bytes.
        int maxMemory = Math.min(mActivityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;  // 4 MB
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;  // 6 MB
        } else {
            // 256 MB gives 32 MB above API 23 but a fixed 8 MB on API 23 and below; 48 MB always
            // gives 6 MB.
            return Build.VERSION.SDK_INT <= 23 ? 8 * ByteConstants.MB : maxMemory / 8;
        }
    }
}
