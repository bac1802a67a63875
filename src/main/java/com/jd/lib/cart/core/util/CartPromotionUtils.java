package com.jd.lib.cart.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import java.util.List;

/**
 * Promotion facts of skus and suits: selectable promotions, the countdown promotion a sku is in
 * (1 reservation, 2 flash sale, 3 seckill, 0 none) and stock.
 */
public final class CartPromotionUtils {

    private CartPromotionUtils() {
    }

    public static boolean hasSelectablePromotions(List<?> promotions) {
        return promotions != null && !promotions.isEmpty();
    }

    /**
     * 1 while the sku is in a reservation (yuyueState set), 2 with flash-sale times, 3 with seckill
     * times, else 0. Empty texts and negative countdowns mean absent.
     */
    public static int getPromotionType(CartResponseSku sku) {
        if (sku == null) {
            return 0;
        }
        if (sku.yuyueState > 0) {
            return 1;
        }
        if (!TextUtils.isEmpty(sku.flashPurchaseStartTime) || !TextUtils.isEmpty(sku.flashPurchaseEndTime)
                || sku.flashPurchaseStartRemainTime >= 0L || sku.flashPurchaseRemainTime >= 0L) {
            return 2;
        }
        if (!TextUtils.isEmpty(sku.secKillStartTime) || !TextUtils.isEmpty(sku.secKillEndTime)
                || sku.secKillStartCountdown >= 0L || sku.secKillEndCountdown >= 0L) {
            return 3;
        }
        return 0;
    }

    /** The countdown row of a sku ({@link #getPromotionType}) or of a suit (1 while reserved), 0 for none. */
    public static int getPanicAction(Object skuOrSuit) {
        if (skuOrSuit instanceof CartResponseSku) {
            return getPromotionType((CartResponseSku) skuOrSuit);
        }
        if (skuOrSuit instanceof CartResponseSuit) {
            return ((CartResponseSuit) skuOrSuit).yuyueState > 0 ? 1 : 0;
        }
        return 0;
    }

    /** Out of stock (stock code 1): its count cannot be changed. */
    public static boolean isNStock(CartResponseSku sku) {
        return sku != null && sku.getStockCode() == 1;
    }

    /** Sends one collected exposure (event id and its parameter) for the page. */
    public static void reportMta(Context context, String eventId, Object page, String eventParam) {
        CartJumpUtils.sendExposureData(context, eventId, eventParam, page, "");
    }
}
