package com.galnero.discoveryou.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtilsTwo {
    private static final String DAY = "yyyy-MM-dd";

    /**
     * Calendar days from the first time to the second (both start yyyy-MM-dd); 0 when either
     * cannot be read.
     */
    public static int differentDays(String from, String to) {
        // Only the date pattern is matched. Any time after it is ignored, so both values count
        // from midnight.
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.CHINA);
        try {
            long millis = format.parse(to).getTime() - format.parse(from).getTime();
            // toDays truncates toward zero. From day D to D+3 gives 3, and the result is negative
            // when to is earlier than from.
            return (int) TimeUnit.MILLISECONDS.toDays(millis);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Now as yyyy-MM-dd HH:mm:ss, the server's time format. */
    public static String getTodayTime2() {
        // Kept as a separate name; it gives exactly TimeUtils.getNowString().
        return TimeUtils.getNowString();
    }
}
