/*
 * Formats the current moment in the device's default time zone, building its own SimpleDateFormat
 * on each call.
 */
package com.galnero.discoveryou.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getNowString() {
        // HH is the 24-hour clock, so 3 pm reads as 15.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Today as yyyy-MM-dd. */
    public static String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
