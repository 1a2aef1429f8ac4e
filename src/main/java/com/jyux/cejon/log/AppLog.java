package com.jyux.cejon.log;

import android.util.Log;

/**
 * The app's log: every level writes to android.util.Log under the given tag.
 */
public class AppLog {

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
