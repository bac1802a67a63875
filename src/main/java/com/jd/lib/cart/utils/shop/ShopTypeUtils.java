package com.jd.lib.cart.utils.shop;

import com.weltetia.common.entity.cart.CartResponseShop;

/** Kinds of shop rows. */
public class ShopTypeUtils {
    /** A virtual shop (venderType 99: the self-run goods grouped as one shop). */
    public static boolean isVirtualShop(CartResponseShop shop) {
        return shop != null && shop.venderType == 99;
    }

    public static boolean isSpecialShop(CartResponseShop shop) {
        return isVirtualShop(shop);
    }
}
