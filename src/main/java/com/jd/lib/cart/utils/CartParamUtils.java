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

    /** "cart" when opened from the cart, "other" otherwise. */
    public static String getSourceKey(String userSource) {
        return TextUtils.equals("cart", userSource) ? "cart" : "other";
    }
}
