/*
 * Passes all three request stages to a RepositoryCallback. The response JSON is mapped whole onto
 * CartEggCouponEntity, and errors pass on only their message.
 */
package com.jd.lib.cart.interactor;

import com.jd.framework.json.JDJSON;
import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.jd.lib.cart.repository.RepositoryCallback;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Hands the egg coupon binding to the callback as the bound egg coupon (its url and texts).
 */
final class BindEggCouponListener implements HttpGroup.OnCommonListener {
    final ShopCartInteractor interactor;
    final RepositoryCallback<CartEggCouponEntity> callback;

    BindEggCouponListener(ShopCartInteractor interactor, RepositoryCallback<CartEggCouponEntity> callback) {
        this.interactor = interactor;
        this.callback = callback;
    }

    @Override
    public void onEnd(HttpResponse response) {
        // The callback is called without a null check, so the constructor must be given one.
        callback.onEnd(JDJSON.toJavaObject(response.getFastJsonObject(), CartEggCouponEntity.class));
    }

    @Override
    public void onError(HttpError error) {
        callback.onError(error.getMessage());
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
        // Unlike the other listeners here, the ready stage is forwarded, so the callback can react
        // before the answer arrives.
        callback.onReady();
    }
}
