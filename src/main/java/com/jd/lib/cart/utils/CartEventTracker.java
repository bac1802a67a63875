/*
 * Forwards a click on an extra-info row to CartUtils.track, passing on the event id, its parameter
 * and the page parameter.
 */
package com.jd.lib.cart.utils;

import android.content.Context;

/** Click events of the extra-info rows. */
public class CartEventTracker {
    public static void sendClickEvent(Context context, String eventId, String eventParam, Object page, String pageParam) {
        CartUtils.track(context, eventId, eventParam, pageParam, null, null);
    }
}
