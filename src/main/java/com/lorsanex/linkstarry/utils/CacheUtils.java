/*
 * Keeps objects across app restarts in the private preferences file named "cache", as JSON text
 * written and read by one shared Gson. getInstance builds that single object lazily on first call.
 * putObject writes with apply(), which returns before the disk write finishes. getObject hands the
 * stored text to Gson with whatever class the caller names. The JSON holds no type, so reading
 * back with a different class than was written only works as far as Gson can match its field
 * names.
 */
package com.lorsanex.linkstarry.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorsanex.linkstarry.BaseApp;

/**
 * Object cache that survives restarts: each value is stored as Gson JSON in SharedPreferences
 * under its key, and read back as the class asked for.
 */
public class CacheUtils {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object, never a half-made one.
     */
    private static volatile CacheUtils instance;

    private final Gson gson = new Gson();

    /** Read from the current application each time, so the store follows the running app. */
    private SharedPreferences preferences() {
        return BaseApp.CONTEXT.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static CacheUtils getInstance() {
        if (instance == null) {
            synchronized (CacheUtils.class) {
                if (instance == null) {
                    instance = new CacheUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Null when nothing is stored under key, or when the stored JSON does not fit clazz.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = preferences().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        preferences().edit().putString(key, gson.toJson(value)).apply();
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
