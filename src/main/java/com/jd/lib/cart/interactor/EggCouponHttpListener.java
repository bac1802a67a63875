/*
 * Built with a ShopCartInteractor and a RepositoryCallback; each HttpGroup event it receives is
 * passed on to the callback with exactly one call.
 */
package com.jd.lib.cart.interactor;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.repository.RepositoryCallback;
import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Adapts an HttpGroup listener to a RepositoryCallback. The fast-JSON body is mapped to
 * CartEggCouponEntity, errors pass only their message, and onReady drops the setting params.
 */
final class EggCouponHttpListener implements HttpGroup.OnCommonListener {

    final RepositoryCallback<CartEggCouponEntity> listener;
    final ShopCartInteractor interactor;

    /**
     * The callback is kept in the field named listener, and the interactor is stored beside it.
     */
    EggCouponHttpListener(ShopCartInteractor interactor, RepositoryCallback<CartEggCouponEntity> callback) {
        this.interactor = interactor;
        this.listener = callback;
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {
        JDJSONObject fastJsonObject = httpResponse.getFastJsonObject();
        // The mapped entity goes to the callback with no check on the response body or on the
        // result of the mapping.
        CartEggCouponEntity cartEggCoupon = JDJSON.toJavaObject(fastJsonObject, CartEggCouponEntity.class);
        listener.onEnd(cartEggCoupon);
    }

    @Override
    public final void onError(HttpError httpError) {
        listener.onError(httpError.getMessage());
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
        listener.onReady();
    }
}
