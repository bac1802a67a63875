package com.jd.lib.cart.callback;

import com.jd.lib.cart.engine.entity.response.CartReceiveCoupon;

/** Result of receiving the coupons before settling. */
public interface CartCouponCallback {
    /** No coupon was received; the previous result is cleared. */
    void onCouponReset();

    void onCouponReceived(CartReceiveCoupon coupon);
}
