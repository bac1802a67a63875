/*
 * Links the mini sku detail request to CartCiInteractor. A successful answer is passed with the
 * needAttr flag to the static handleMiniSkuInfo, which parses it and posts the result.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.jd.lib.cart.core.event.CartEvent;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

/**
 * Hands the mini sku detail to CartCiInteractor.handleMiniSkuInfo; an error posts
 * "cartMiniInfoErrorData" as an unusable answer does.
 */
final class MiniSkuInfoHttpListener implements HttpGroup.OnCommonListener {
    final CartCiInteractor interactor;
    final boolean needAttr;

    MiniSkuInfoHttpListener(CartCiInteractor interactor, boolean needAttr) {
        this.interactor = interactor;
        this.needAttr = needAttr;
    }

    @Override
    public void onEnd(HttpResponse response) {
        CartCiInteractor.handleMiniSkuInfo(interactor, response.getFastJsonObject(), needAttr);
    }

    @Override
    public void onError(HttpError error) {
        // needAttr is echoed in the error bundle so the receiver can tell which kind of request
        // failed.
        Bundle bundle = new Bundle();
        bundle.putBoolean("needAttr", needAttr);
        EventBus.getDefault().post(new CartEvent("cartMiniInfoErrorData", bundle));
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }
}
