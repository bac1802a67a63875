package com.jd.lib.cart.utils;

/** The main-tab choice of a cart re-entry. */
public class CartTo2Utils {
    /** The tab index the cart re-opens on. */
    public static String mainTabId = "";

    public static void objectToMainTabId(Object cartTo2, String tabId) {
        mainTabId = tabId;
    }
}
