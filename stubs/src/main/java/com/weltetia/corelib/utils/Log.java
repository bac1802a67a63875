package com.weltetia.corelib.utils;

/**
 * Stand-in for the platform's logger: the D and E switches are on, and each call goes to
 * android.util.Log.
 */
public final class Log {
    public static final boolean D = true;
    public static final boolean E = true;

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
