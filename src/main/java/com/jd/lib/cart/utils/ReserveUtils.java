package com.jd.lib.cart.utils;

import com.weltetia.common.entity.cart.CartResponseSuit;

/** Appointment (预约) packs: those with an appointment state (1 not started .. 4 ended). */
public class ReserveUtils {
    public static boolean isReserve(CartResponseSuit suit) {
        return suit != null && suit.yuyueState > 0;
    }
}
