package com.yunxi.core.android.utils;

import java.util.regex.Pattern;

/**
 * Stand-in for the "yunxi" framework's InputValidateUtils (not served by any registry).
 */
public class InputValidateUtils {
    /** A mainland China mobile number: 11 digits, starting 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean isMobileNo(String value) {
        return value != null && MOBILE.matcher(value).matches();
    }
}
