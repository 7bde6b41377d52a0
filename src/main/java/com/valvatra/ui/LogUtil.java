/*
 * Forwards to android.util.Log at debug, error, info and verbose levels only while AppConfig.debug
 * is true. The flag is checked on every call, so a change takes effect at once.
 */
package com.valvatra.ui;

import android.util.Log;

import com.valvatra.AppConfig;

/**
 * 日志工具，只在调试模式下输出。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (AppConfig.debug) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (AppConfig.debug) Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (AppConfig.debug) Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        // Logs at verbose level. Callers still build the message string even when logging is off.
        if (AppConfig.debug) Log.v(tag, msg);
    }
}
