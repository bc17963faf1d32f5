/*
 * Wraps android.util.Log so error and info messages are written only while the static enabled flag
 * is true; it starts false, so calls like the one in scaleToFit print nothing.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;
    public static void error(String tag, String message) {
        if (enabled) Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (enabled) Log.e(tag, message, throwable);
    }

    public static void info(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }
}
