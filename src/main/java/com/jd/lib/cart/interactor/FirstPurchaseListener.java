package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Posts "cartFirstPurchaseEnd" with the popup state as the view model reads it: status "0" (not
 * yet shown, with the popup url) when the server's popState is 1, else "1". Errors post nothing.
 */
final class FirstPurchaseListener implements HttpGroup.OnCommonListener {
    final ShopCartInteractor interactor;

    FirstPurchaseListener(ShopCartInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onEnd(HttpResponse response) {
        JDJSONObject json = response.getFastJsonObject();
        Bundle bundle = new Bundle();
        bundle.putString("status", json.optInt("popState") == 1 ? "0" : "1");
        bundle.putString("url", json.optString("jumpUrl"));
        ShopCartInteractor.postEvent("cartFirstPurchaseEnd", bundle);
    }

    @Override
    public void onError(HttpError error) {
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }
}
