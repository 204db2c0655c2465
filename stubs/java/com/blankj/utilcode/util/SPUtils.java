package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for AndroidUtilCode's SPUtils: the SharedPreferences file of the given name of the
 * application (set with Utils.init); values are written with apply().
 */
public final class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** The stored value, or false when there is none. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
