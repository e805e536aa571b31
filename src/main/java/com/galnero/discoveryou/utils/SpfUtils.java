/*
 * Reads and writes strings and ints in one private preferences file named discoveryou, fetched
 * from the application context on each call.
 */
package com.galnero.discoveryou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnero.discoveryou.App;

/**
 * The app's one SharedPreferences file.
 */
public class SpfUtils {

    private static SharedPreferences spf() {
        return App.getContext().getSharedPreferences("discoveryou", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string.
        return spf().getString(key, "");
    }

    public static void saveString(String key, String value) {
        // apply writes to disk in the background, but a read straight after already sees the new
        // value.
        spf().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key reads as 0.
        return spf().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        spf().edit().putInt(key, value).apply();
    }
}
