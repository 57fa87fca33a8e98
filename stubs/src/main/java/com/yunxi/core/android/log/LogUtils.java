package com.yunxi.core.android.log;

import android.util.Log;

/**
 * Stand-in for the "yunxi" framework's LogUtils (not served by any registry): logs through
 * android.util.Log.
 */
public class LogUtils {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
