/*
 * Adapts the CartCouponUtils receive callback into cart events. Each event is tagged with the
 * coupon this listener was built for, so the receiver can tell which coupon the result belongs to.
 * The coupon and the row position are fixed at construction.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.jd.lib.cart.utils.CartCouponUtils;
import com.weltetia.common.entity.cart.CartRecCoupon;

/**
 * Posts the outcome of receiving the recommended coupon: "cartReceiveRecCouponSuccess" (with the
 * row position), "cartReceiveRecCouponError" or "cartReceiveRecCouponNetFail".
 */
final class ReceiveCouponListener implements CartCouponUtils.ReceiveCallback {
    final ShopCartInteractor interactor;
    final CartRecCoupon coupon;
    final int position;

    ReceiveCouponListener(ShopCartInteractor interactor, CartRecCoupon coupon, int position) {
        this.interactor = interactor;
        this.coupon = coupon;
        this.position = position;
    }

    @Override
    public void onNetError(String msg) {
        // A network failure posts its own event with msg and the coupon, but with no position or
        // authenUrl.
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putParcelable("cartCouponEntry", coupon);
        ShopCartInteractor.postEvent("cartReceiveRecCouponNetFail", bundle);
    }

    @Override
    public void onResult(boolean isSuccess, String msg, String authenUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putParcelable("cartCouponEntry", coupon);
        // Only success carries the row position. A refusal carries authenUrl instead, and both
        // carry msg and the coupon.
        if (isSuccess) {
            bundle.putInt("position", position);
            ShopCartInteractor.postEvent("cartReceiveRecCouponSuccess", bundle);
        } else {
            bundle.putString("authenUrl", authenUrl);
            ShopCartInteractor.postEvent("cartReceiveRecCouponError", bundle);
        }
    }
}
