// Stands in for the platform's common DpiUtil: screen size of the given context's display.
package com.weltetia.common;

import android.content.Context;

public final class DpiUtil {
    private DpiUtil() {
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
