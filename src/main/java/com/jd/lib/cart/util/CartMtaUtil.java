/*
 * Passes click and exposure tracking unchanged to CartJumpUtils for the main view model.
 */
package com.jd.lib.cart.util;

import android.content.Context;

import com.jd.lib.cart.utils.CartJumpUtils;

/** Tracking senders of the main view model (see CartJumpUtils). */
public class CartMtaUtil {
    public static void sendClickData(Context context, String eventId, String eventParam, Object page, String pageParam) {
        CartJumpUtils.sendClickData(context, eventId, eventParam, page, pageParam);
    }

    public static void sendExposureData(Context context, String eventId, String eventParam, Object page, String pageParam) {
        CartJumpUtils.sendExposureData(context, eventId, eventParam, page, pageParam);
    }
}
