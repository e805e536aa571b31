/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.galnero.discoveryou.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String msg) {
        Log.d("DiscoverYou", msg);
    }
}
