package com.jd.lib.cart.core.util;

import com.jd.lib.cart.core.utils.CartRxIterator;
import com.jd.lib.cart.utils.SelectedSkuIdConsumer;
import com.weltetia.common.entity.cart.CartResponseInfo;
import com.weltetia.common.entity.cart.CartResponseShop;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * JBean (bean points) sums and the selected skus of the cart.
 */
public final class CartJBeanUtils {

    private CartJBeanUtils() {
    }

    /** The beans the cart's shops already spend on bean promotions (the sum of their totalJBean). */
    public static int getJBeanCost(CartResponseInfo info) {
        int total = 0;
        if (info == null) {
            return total;
        }
        ArrayList<CartResponseShop> shops = info.getCartResponseShops();
        if (shops != null) {
            for (CartResponseShop shop : shops) {
                if (shop != null) {
                    total += shop.totalJBean;
                }
            }
        }
        return total;
    }

    /** The ids of every checked sku of the cart, suits' children included. */
    public static JSONArray getAllSelectedSkuIds(CartResponseInfo info) {
        JSONArray ids = new JSONArray();
        CartRxIterator.iterateCartResponseInfo(info, new SelectedSkuIdConsumer(ids));
        return ids;
    }
}
