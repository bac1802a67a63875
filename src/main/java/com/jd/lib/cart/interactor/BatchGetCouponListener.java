/*
 * Reads resultCode, successNum and totalNum from the answer into a CartReceiveCoupon and passes it
 * to onCouponReceived. A failed request calls onCouponReset instead.
 */
package com.jd.lib.cart.interactor;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.callback.CartCouponCallback;
import com.jd.lib.cart.engine.entity.response.CartReceiveCoupon;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Hands the result of receiving the coupons before settling to the callback; an error resets it.
 */
final class BatchGetCouponListener implements HttpGroup.OnCommonListener {
    final ShopCartInteractor interactor;
    final CartCouponCallback callback;

    BatchGetCouponListener(ShopCartInteractor interactor, CartCouponCallback callback) {
        this.interactor = interactor;
        this.callback = callback;
    }

    @Override
    public void onEnd(HttpResponse response) {
        // Each count comes from the parsed JSON of the answer; no field is checked before it is
        // passed on.
        JDJSONObject json = response.getFastJsonObject();
        CartReceiveCoupon coupon = new CartReceiveCoupon();
        coupon.resultCode = json.optInt("resultCode");
        coupon.successNum = json.optInt("successNum");
        coupon.totalNum = json.optInt("totalNum");
        // With a null callback the parsed result is simply dropped.
        if (callback != null) {
            callback.onCouponReceived(coupon);
        }
    }

    @Override
    public void onError(HttpError error) {
        if (callback != null) {
            // On failure the callback gets a reset instead of partial counts.
            callback.onCouponReset();
        }
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }
}
