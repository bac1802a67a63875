// Stands in for the platform's BaseApplication: the thread the UI runs on.
package com.weltetia.common;

import android.os.Looper;

public final class BaseApplication {
    private BaseApplication() {
    }

    public static Thread getUiThread() {
        return Looper.getMainLooper().getThread();
    }
}
