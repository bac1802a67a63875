/*
 * Sku-row helpers that hand appointment checks to CartBusinessInlandUtils and ReserveUtils, and
 * clicks to CartUtils.track.
 */
package com.jd.lib.cart.utils;

import android.content.Context;

import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/** Sku helpers of the sku rows. */
public class CartSkuUtil {
    /** Appointment (预约) skus, special bit 3. */
    public static boolean isYuyue(CartResponseSku sku) {
        // A sku is checked by CartBusinessInlandUtils. A suit, in the overload below, is checked
        // by ReserveUtils.
        return CartBusinessInlandUtils.isAppointmentSku(sku);
    }

    public static boolean isYuyue(CartResponseSuit suit) {
        return ReserveUtils.isReserve(suit);
    }

    public static void sendClickData(Context context, String eventId, String eventParam, Object page, String pageParam) {
        CartUtils.track(context, eventId, eventParam, pageParam, null, null);
    }
}
