// Stands in for the platform's StringUtil.
package com.weltetia.common.utils;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
