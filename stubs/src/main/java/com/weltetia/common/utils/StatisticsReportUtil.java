// Stands in for the platform's statistics helper: the cart uuid of this install, kept in shared preferences.
package com.weltetia.common.utils;

import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import java.util.UUID;

public final class StatisticsReportUtil {
    private static final String KEY = "cartUUID";

    private StatisticsReportUtil() {
    }

    /** Made on first use and the same afterwards. */
    public static synchronized String readCartUUID() {
        String uuid = SharedPreferencesUtil.getSharedPreferences().getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getSharedPreferences().edit().putString(KEY, uuid).apply();
        }
        return uuid;
    }
}
