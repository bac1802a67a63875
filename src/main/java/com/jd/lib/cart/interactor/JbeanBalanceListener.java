/*
 * Handles the HTTP reply to a balance query. It reads the "remainNum" count from the JSON body and
 * posts it as a "cartJbeanBalance" event, together with the pack summary, SKU summary and
 * promotion captured at construction. The ready and error callbacks are left empty, so a failed
 * request posts no event.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.jd.lib.cart.core.logging.CartLog;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class JbeanBalanceListener implements HttpGroup.OnCommonListener {
    final ShopCartInteractor interactor;
    /**
     * These three are only passed through to the event, so receivers get the objects captured when
     * the query was made.
     */
    final CartPackSummary packSummary;
    final CartSkuSummary skuSummary;
    final CartPromotion promotion;

    JbeanBalanceListener(ShopCartInteractor interactor, CartPackSummary packSummary, CartSkuSummary skuSummary, CartPromotion promotion) {
        this.interactor = interactor;
        this.packSummary = packSummary;
        this.skuSummary = skuSummary;
        this.promotion = promotion;
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {

    }

    @Override
    public void onEnd(HttpResponse response) {
        int remainNum = response.getFastJsonObject().optInt("remainNum");

        if (CartLog.debug) {
            CartLog.log("ShopCartInteractor", " queryJBeansBalance ---> remainNum : " + remainNum);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("remainJbean", remainNum);
        bundle.putParcelable("packsummary", packSummary);
        bundle.putParcelable("skusummary", skuSummary);
        bundle.putParcelable("jbeanpromotion", promotion);
        interactor.postEvent("cartJbeanBalance", bundle);
    }

    /**
     * Because this is empty, no event reaches the interactor on failure.
     */
    @Override
    public void onError(HttpError httpError) {

    }
}
