/*
 * Continues settlement after the coupon step, whichever way that step ends. Both callbacks pass
 * the settlement arguments captured at construction to goAccountWithCoupon unchanged, so the
 * settlement type and account type stay those chosen before coupons were received.
 */
package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.callback.CartCouponCallback;
import com.jd.lib.cart.engine.entity.response.CartReceiveCoupon;

/** The coupons received before settling: settlement goes on at once with their result. */
final class ReceiveCouponsCallback implements CartCouponCallback {
    final CartFootViewController controller;
    final String accountType;
    final boolean isMateX;
    final int settlementType;

    ReceiveCouponsCallback(CartFootViewController controller, String accountType, boolean isMateX, int settlementType) {
        this.controller = controller;
        this.accountType = accountType;
        this.isMateX = isMateX;
        this.settlementType = settlementType;
    }

    @Override
    public void onCouponReset() {
        // A reset carries no coupon, so null is passed in the coupon's place.
        CartFootViewController.goAccountWithCoupon(controller, accountType, isMateX, settlementType, null);
    }

    @Override
    public void onCouponReceived(CartReceiveCoupon coupon) {
        // The received coupon is handed on as is.
        CartFootViewController.goAccountWithCoupon(controller, accountType, isMateX, settlementType, coupon);
    }
}
