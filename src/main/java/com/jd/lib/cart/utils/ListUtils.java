/*
 * True only for a non-null list holding at least one element.
 */
package com.jd.lib.cart.utils;

import java.util.List;

public class ListUtils {
    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
