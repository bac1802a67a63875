/*
 * Declares getType, which returns an item's type as an int.
 */
package com.jd.lib.cart.utils;

public interface CartTypeItem {
    int getType();
}
