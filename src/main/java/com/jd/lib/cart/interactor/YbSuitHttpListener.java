package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.jd.lib.cart.core.event.CartEvent;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

/**
 * Posts the extended warranties and home services offered for a sku ("ccartYBHS": ybList and
 * hsList) as "cartYbSuitEnd" with the answer text under "ybhsInfo", or "cartYbSuitError".
 */
final class YbSuitHttpListener implements HttpGroup.OnCommonListener {
    final CartCiInteractor interactor;

    YbSuitHttpListener(CartCiInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onEnd(HttpResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("ybhsInfo", response.getString());
        EventBus.getDefault().post(new CartEvent("cartYbSuitEnd", bundle));
    }

    @Override
    public void onError(HttpError error) {
        EventBus.getDefault().post(new CartEvent("cartYbSuitError"));
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }
}
