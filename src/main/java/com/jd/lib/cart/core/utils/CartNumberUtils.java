package com.jd.lib.cart.core.utils;

import android.text.TextUtils;

import com.weltetia.common.cart.CartBaseTool;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Number parsing and price formatting of the cart; bad input gives 0 instead of an exception.
 */
public final class CartNumberUtils {

    private CartNumberUtils() {
    }

    /** Whether bit {@code bit} of a special id is set. */
    public static boolean isSpecial(long specialId, int bit) {
        return CartBaseTool.isSpecial(specialId, bit);
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    /** The trimmed text as an int, 0 when it is empty or not a whole number. */
    public static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The text as a decimal, 0 when it is empty or not a number. */
    public static BigDecimal toDecimal(String text) {
        if (TextUtils.isEmpty(text)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** a - b computed in decimal, so 49.9 - 59 is exactly -9.1. */
    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /** Shop amount minus the free-freight threshold; negative while the threshold is not reached. */
    public static double calcFreightGap(double vendorPrice, double freeFreight) {
        return subtract(vendorPrice, freeFreight);
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", BigDecimal.valueOf(price));
    }

    public static String formatPrice(String price) {
        return formatPrice(toDecimal(price).doubleValue());
    }

    /** Drops a zero fraction: "12.50" gives "12.5", "12.00" gives "12". */
    public static String formatPriceText(String price) {
        if (TextUtils.isEmpty(price) || price.indexOf('.') < 0) {
            return price;
        }
        String text = price;
        while (text.endsWith("0")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.endsWith(".")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /** An amount text with two decimals; text that is no number is returned as it is. */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return amount;
        }
        try {
            return formatPrice(new BigDecimal(amount.trim()).doubleValue());
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String formatSkuId(long skuId) {
        return String.valueOf(skuId);
    }

    public static String normalizeSkuId(long skuId) {
        return String.valueOf(skuId);
    }
}
