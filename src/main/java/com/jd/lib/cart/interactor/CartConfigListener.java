/*
 * Passes the OTC url from the cart config to subscribers as an event. A failed request sends a
 * bare failure event.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Posts the OTC account url of the cart config as "cartOtcUrlSuccess", or "cartOtcUrlFail".
 */
final class CartConfigListener implements HttpGroup.OnCommonListener {
    final ShopCartInteractor interactor;

    CartConfigListener(ShopCartInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onEnd(HttpResponse response) {
        Bundle bundle = new Bundle();
        // The value is passed under the same key it has in the response.
        bundle.putString("otcAuthUrl", response.getFastJsonObject().optString("otcAuthUrl"));
        ShopCartInteractor.postEvent("cartOtcUrlSuccess", bundle);
    }

    @Override
    public void onError(HttpError error) {
        // notifyEvent is used here because the failure carries no data.
        ShopCartInteractor.notifyEvent("cartOtcUrlFail");
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }
}
