/*
 * Forwards a pack-row click to CartUtils.track under the default cart page id, ignoring page.
 */
package com.jd.lib.cart.utils;

import android.content.Context;

/** Click events of the pack rows. */
public class CartTrackUtils {
    public static void sendClickData(Context context, String eventId, String eventParam, Object page, String pageParam) {
        CartUtils.track(context, eventId, eventParam, pageParam, null, null);
    }
}
