package com.yunxi.core.android.utils;

/**
 * Stand-in for the "yunxi" framework's StringUtils (not served by any registry).
 */
public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
