package com.blankj.utilcode.util;

/**
 * Stand-in for AndroidUtilCode's StringUtils: string checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or a zero-length string. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
