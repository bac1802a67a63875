package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.engine.entity.response.CartReceiveCoupon;

/**
 * Goes on to settlement after the coupons were received, or after the time allowed for receiving
 * them ran out; whichever comes first goes, the other finds the flag cleared and does nothing.
 * The coupon result (none after a time-out) is reported to the user first.
 */
final class GoAccountRunnable implements Runnable {
    final CartFootViewController controller;
    final CartReceiveCoupon couponResult;
    final String accountType;
    final int settlementType;
    final boolean isMateX;

    GoAccountRunnable(CartFootViewController controller, CartReceiveCoupon couponResult, String accountType, int settlementType, boolean isMateX) {
        this.controller = controller;
        this.couponResult = couponResult;
        this.accountType = accountType;
        this.settlementType = settlementType;
        this.isMateX = isMateX;
    }

    @Override
    public void run() {
        if (!controller.shopCartVM.isNeedHandleAccountToast) {
            return;
        }
        controller.shopCartVM.isNeedHandleAccountToast = false;
        controller.reportCouponResult(couponResult);
        CartFootViewController.goByAccountTypeFor(controller, accountType, settlementType);
    }
}
