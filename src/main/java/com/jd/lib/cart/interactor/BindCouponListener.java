/*
 * Reports a VIP coupon binding as one of two events through ShoppingInteractor's static postEvent.
 * Both outcomes carry the same bundle of ids.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Posts the VIP coupon result: "cartReceiveVipCouponSuccess" on resultCode 0, else
 * "cartReceiveVipCouponError", both with the two ids the caller gave.
 */
final class BindCouponListener implements HttpGroup.OnCommonListener {
    final ShopCartInteractor interactor;
    final String batchId;
    final String skuId;

    BindCouponListener(ShopCartInteractor interactor, String batchId, String skuId) {
        this.interactor = interactor;
        this.batchId = batchId;
        this.skuId = skuId;
    }

    /**
     * Both ids go into every event, so a receiver can match the result to the coupon and sku it
     * asked for.
     */
    private void post(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("batchId", batchId);
        bundle.putString("skuId", skuId);
        ShopCartInteractor.postEvent(type, bundle);
    }

    @Override
    public void onEnd(HttpResponse response) {
        // A missing resultCode reads as -1, so only an explicit 0 counts as success; a resultCode
        // of 3 posts the error event.
        post(response.getFastJsonObject().optInt("resultCode", -1) == 0 ? "cartReceiveVipCouponSuccess" : "cartReceiveVipCouponError");
    }

    @Override
    public void onError(HttpError error) {
        // A network failure posts the same error event as a non-zero resultCode.
        post("cartReceiveVipCouponError");
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }
}
