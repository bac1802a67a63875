package com.jd.lib.cart.interactor;

import com.jd.lib.cart.engine.entity.CartCommonEntity;
import com.jd.lib.cart.repository.RepositoryCallback;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Hands the egg coupon binding to the callback as an EGG_RECEIVE entity whose eggFlag is the
 * answer's.
 */
final class BindEggCouponListener implements HttpGroup.OnCommonListener {
    final ShopCartInteractor interactor;
    final RepositoryCallback<CartCommonEntity> callback;

    BindEggCouponListener(ShopCartInteractor interactor, RepositoryCallback<CartCommonEntity> callback) {
        this.interactor = interactor;
        this.callback = callback;
    }

    @Override
    public void onEnd(HttpResponse response) {
        CartCommonEntity entity = new CartCommonEntity(CartCommonEntity.EGG_RECEIVE);
        entity.eggFlag = response.getFastJsonObject().optBoolean("eggFlag");
        callback.onEnd(entity);
    }

    @Override
    public void onError(HttpError error) {
        callback.onError(error.getMessage());
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
        callback.onReady();
    }
}
