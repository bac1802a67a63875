// Stands in for the platform's CommonBase preference helpers: the same shared preferences as SharedPreferencesUtil.
package com.weltetia.common.utils;

import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

public final class CommonBase {
    private CommonBase() {
    }

    public static boolean getBooleanFromPreference(String key, Boolean defValue) {
        return SharedPreferencesUtil.getBoolean(key, defValue != null && defValue);
    }

    public static void putBooleanToPreference(String key, Boolean value) {
        SharedPreferencesUtil.putBoolean(key, value != null && value);
    }

    public static int getIntFromPreference(String key, int defValue) {
        return SharedPreferencesUtil.getInt(key, defValue);
    }

    public static long getLongFromPreference(String key, long defValue) {
        return SharedPreferencesUtil.getLong(key, defValue);
    }

    public static void putLongToPreference(String key, long value) {
        SharedPreferencesUtil.putLong(key, value);
    }
}
