package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for AndroidUtilCode's TimeUtils: epoch milliseconds to text and dates, in the device's
 * time zone. The default pattern is "yyyy-MM-dd HH:mm:ss".
 */
public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String millis2String(long millis) {
        return millis2String(millis, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }
}
