package com.jd.lib.cart.utils;

import android.text.TextUtils;

import com.weltetia.common.entity.cart.CartCombineOderExtParam;

/** Tracking parameters of the combine-order screens. */
public class CartParamUtils {

    /** "user_venderId_venderType" of the screen's caller, "" without one. */
    public static String buildParam(CartCombineOderExtParam extParam) {
        if (extParam == null) {
            return "";
        }
        return getSourceKey(extParam.user) + "_" + (extParam.venderId == null ? "" : extParam.venderId) + "_" + extParam.venderType;
    }

    public static String formatExtParam(CartCombineOderExtParam extParam) {
        return buildParam(extParam);
    }

    public static String getEventParam(CartCombineOderExtParam extParam) {
        return buildParam(extParam);
    }

    public static String getMtaParam(Object combineInfo) {
        return combineInfo instanceof CartCombineOderExtParam ? buildParam((CartCombineOderExtParam) combineInfo) : "";
    }

    /** The source of an add to cart from the combine-order list: 1 when opened from the cart, 0 otherwise. */
    public static int getSourceKey(String userSource) {
        return TextUtils.equals("cart", userSource) ? 1 : 0;
    }
}
