/*
 * Forwards to android.util.Log only while isDebug is true; nothing in this class sets it, so as
 * written every call is dropped.
 */
package com.telvevel.utils;

import android.util.Log;

public class LogUtils {
    private static boolean isDebug = false;

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }
}
