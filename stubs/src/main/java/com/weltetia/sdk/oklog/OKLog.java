// Stands in for the platform's OKLog logger: the switches are on and each call goes to android.util.Log.
package com.weltetia.sdk.oklog;

public final class OKLog {
    public static final boolean D = true;
    public static final boolean E = true;

    private OKLog() {
    }

    public static void i(String tag, Throwable t) {
        android.util.Log.i(tag, String.valueOf(t), t);
    }
}
