// Stands in for the platform's UnAndroidUtils: device checks.
package com.jd.lib.un.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public final class UnAndroidUtils {
    private UnAndroidUtils() {
    }

    /**
     * True on a foldable Mate X running its large-screen (easy-client) mode: the maker and model
     * name it, and the screen is at least 600dp wide.
     */
    public static boolean mateXEasyClient(Context context) {
        if (context == null || !"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        if (!model.startsWith("TAH-") && !model.contains("MATE X")) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }
}
