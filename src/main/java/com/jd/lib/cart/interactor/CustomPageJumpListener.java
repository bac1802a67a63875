/*
 * Turns the answer of the custom page request into a cart event. onEnd posts the jump url when
 * there is one. An empty url and onError both post the same error event, and onReady does nothing.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Posts the custom-made page url as "cartGetGoCustomUrlSuccess"; an answer without one, or an
 * error, posts "cartGetGoCustomUrlError".
 */
final class CustomPageJumpListener implements HttpGroup.OnCommonListener {
    final ShopCartInteractor interactor;

    CustomPageJumpListener(ShopCartInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onEnd(HttpResponse response) {
        String url = response.getFastJsonObject().optString("jumpUrl");
        // isEmpty is true for both null and "", so a missing or blank jumpUrl goes to the error
        // event and never reaches the bundle.
        if (TextUtils.isEmpty(url)) {
            ShopCartInteractor.notifyEvent("cartGetGoCustomUrlError");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ShopCartInteractor.postEvent("cartGetGoCustomUrlSuccess", bundle);
    }

    @Override
    public void onError(HttpError error) {
        ShopCartInteractor.notifyEvent("cartGetGoCustomUrlError");
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }
}
