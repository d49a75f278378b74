/*
 * Thin static wrappers that pass the tag and message straight to Android's Log at info and error
 * level.
 */
package com.dralanix.network.utils;

import android.util.Log;

/**
 * 网络层日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
