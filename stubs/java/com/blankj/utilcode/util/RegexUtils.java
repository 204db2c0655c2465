package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/**
 * Stand-in for AndroidUtilCode's RegexUtils: checks of mainland China mobile numbers.
 * Simple: 11 digits starting with 1. Exact: 11 digits with a number segment in use by the
 * carriers (13x, 145-149, 15x but 154, 162/165-167, 170-178, 18x, 19x but 194).
 */
public final class RegexUtils {

    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MOBILE_EXACT =
            Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");

    private RegexUtils() {
    }

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
