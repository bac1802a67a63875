/*
 * Thin wrappers over android.util.Log that write only when the build's debug flag is true, so in a
 * release build every method returns without logging. The alias methods forward to d or error, so
 * they share those methods' gate and level. The message goes through String.valueOf, so a null one
 * is written as the text "null".
 */
package com.jd.lib.cart.core.logging;

import android.util.Log;

import com.jd.lib.cart.BuildConfig;

/**
 * Log switches and writers of the cart module. Every switch follows the build type; the module's
 * files read them under different names, so each name is kept.
 */
public final class CartLog {

    /**
     * The one source of truth; each switch below copies it when the class is loaded, so none can
     * differ from it.
     */
    public static final boolean isDebug = BuildConfig.DEBUG;
    public static final boolean debug = isDebug;
    public static final boolean D = isDebug;
    public static final boolean DEBUG = isDebug;
    public static final boolean enabled = isDebug;
    public static final boolean debugEnabled = isDebug;
    public static final boolean isDebugEnabled = isDebug;
    public static final boolean isLogEnabled = isDebug;
    public static final boolean verboseEnabled = isDebug;
    public static final boolean errorEnabled = isDebug;
    public static final boolean isError = isDebug;
    public static final boolean printError = isDebug;

    private CartLog() {
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Debug-level alias; like debug and logDebug, it goes through d.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Checks the gate itself and writes at verbose level, which no alias reaches.
     */
    public static void verbose(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Error-level alias; it only writes when the debug flag is on, so errors are not logged in
     * release builds either.
     */
    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
