package com.jd.lib.cart.utils;

import com.weltetia.common.controller.SubShoppingBaseController;
import com.weltetia.common.entity.cart.CartConfigCards;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the last cart answer said about the session: empty or not, its config cards, the sub-carts. */
public class CartSessionState {
    public static boolean isCartEmpty;
    public static CartConfigCards cartConfigCards;

    /** Sub-cart count key -> item count, as the platform keeps it. */
    public static Map<String, Integer> getSubCartCountMap() {
        return SubShoppingBaseController.subCartMap;
    }

    /** The sub-carts that hold items, in order. */
    public static LinkedHashMap<String, Integer> getSubCartEntries(Map<String, Integer> counts) {
        LinkedHashMap<String, Integer> entries = new LinkedHashMap<>();
        if (counts != null) {
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                if (entry.getValue() != null && entry.getValue() > 0) {
                    entries.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return entries;
    }

    public static String getSubCartName(String key) {
        return CartTabUtils.getSubCartName(key);
    }
}
