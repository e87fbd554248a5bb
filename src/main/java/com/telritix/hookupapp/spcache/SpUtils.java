/*
 * Wraps one private SharedPreferences file, "sp_cache", behind a lazily created process-wide
 * instance. Every typed setter goes through put and every typed getter through get, so all values
 * share one JSON layout. The getters fall back to their default when the key is absent, the stored
 * value is null, or the keep-time has run out.
 */
package com.telritix.hookupapp.spcache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telritix.hookupapp.app.App;

/**
 * SharedPreferences cache. Each value is kept as a JSON SpSaveModel with the time it was written,
 * so a value stored with a keep-time (seconds, above 0) reads as the default once that time has
 * passed; without a keep-time it stays until cleared.
 */
public class SpUtils {
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile SpUtils mInstance;
    private final SharedPreferences mSp;

    private SpUtils() {
        mSp = App.getInstance().getSharedPreferences("sp_cache", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance() {
        if (mInstance == null) {
            synchronized (SpUtils.class) {
                if (mInstance == null) {
                    mInstance = new SpUtils();
                }
            }
        }
        return mInstance;
    }

    public void clearAll() {
        mSp.edit().clear().apply();
    }

    private <T> void put(String key, T value, int saveTime) {
        // apply writes to disk in the background, but later reads through the same preferences see
        // the new value at once.
        mSp.edit().putString(key, JSON.toJSONString(new SpSaveModel<T>(saveTime, value, System.currentTimeMillis()))).apply();
    }

    private <T> T get(String key, T defValue, Class<T> type) {
        String json = mSp.getString(key, null);
        if (json == null) {
            return defValue;
        }
        // The TypeReference is given the concrete class, so the value is parsed as that type
        // rather than as a generic JSON value.
        SpSaveModel<T> model = JSON.parseObject(json, new TypeReference<SpSaveModel<T>>(type) {});
        // Example: saveTime 60 written at 1,000,000 ms; a read at 1,060,001 ms has 60,001 elapsed,
        // which is more than 60,000, so the default comes back. The 1000L keeps large keep-times
        // from overflowing int.
        if (model == null || model.getValue() == null
                || (model.getSaveTime() > 0 && System.currentTimeMillis() - model.getCurrentTime() > model.getSaveTime() * 1000L)) {
            return defValue;
        }
        return model.getValue();
    }

    public String getString(String key) {
        return get(key, "", String.class);
    }

    public void setString(String key, String value) {
        // A keep-time of 0 means strings never expire.
        put(key, value, 0);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return get(key, defValue, Integer.class);
    }

    public void setInt(String key, int value) {
        setInt(key, value, 0);
    }

    public void setInt(String key, int value, int saveTime) {
        put(key, value, saveTime);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue, Boolean.class);
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(key, value, 0);
    }

    public void setBoolean(String key, boolean value, int saveTime) {
        put(key, value, saveTime);
    }
}
