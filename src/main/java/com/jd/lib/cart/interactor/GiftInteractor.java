/*
 * Sends the two network calls of the gift pool page and reports each outcome only as a CartEvent
 * on the default EventBus, so callers get no return value and must subscribe to those events. The
 * pool request is built as an HttpSetting and queued on the activity's async pool. The gift change
 * goes through ShoppingBaseController.batchChangePromotion with this instance's cache helper.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;
import android.view.ViewGroup;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.event.CartEvent;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.NewGiftPoolItem;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.CartHttpCacheUtil;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Requests of the gift pool page: the pools of a promotion ("cartRequestGiftSuccess" with
 * "giftspool", or "cartRequestGiftFail") and the change of the chosen gifts
 * ("cartChangeGiftSuccess" / "cartChangeGiftFail").
 */
public class GiftInteractor {

    /**
     * Cache helper handed to batchChangePromotion on each gift change of this instance.
     */
    private final CartHttpCacheUtil cacheUtil = new CartHttpCacheUtil();

    public void requestPromotionGifts(IMyActivity activity, String promotionId, ViewGroup loadingRoot) {
        // Without an activity or its async pool there is nowhere to queue the request, so nothing
        // is sent and no success or fail event is posted.
        if (activity == null || activity.getHttpGroupaAsynPool() == null) {
            return;
        }
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCartHost());
        httpSetting.setFunctionId("giftPool");
        httpSetting.putJsonParam("promotionId", promotionId);
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setEffect(1);
        // loadingRoot is the layout that holds the progress bar while the request runs.
        httpSetting.setProgressBarRootLayout(loadingRoot);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response.getFastJsonObject();
                JDJSONArray pools = json.optJSONArray("giftPools");
                ArrayList<NewGiftPoolItem> items = new ArrayList<>();
                // The null check is part of the loop condition, so a missing giftPools array gives
                // an empty list and still posts success rather than failure.
                for (int i = 0; pools != null && i < pools.size(); i++) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (pools.optJSONObject(i) != null) {
                        // Each pool item is built from its own object together with the
                        // answer-wide imageDomain.
                        items.add(new NewGiftPoolItem(pools.optJSONObject(i), json.optString("imageDomain")));
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("giftspool", items);
                EventBus.getDefault().post(new CartEvent("cartRequestGiftSuccess", bundle));
            }

            @Override
            public void onError(HttpError error) {
                EventBus.getDefault().post(new CartEvent("cartRequestGiftFail"));
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
        activity.getHttpGroupaAsynPool().add(httpSetting);
    }

    /** Sends the chosen gifts (the summaries' gift pool items) as a promotion change. */
    public void changeGifts(IMyActivity activity, ArrayList<CartSkuGiftSummary> skuGifts, ArrayList<CartPackGiftSummary> packGifts) {
        ShoppingBaseController.batchChangePromotion(cacheUtil, activity, skuGifts, packGifts, new ShoppingBaseController.ShoppingMultiListener() {
            @Override
            public void onEnd(CartResponse cartResponse) {
                // Only a resultCode of 0 counts as success; any other code, e.g. 1, posts
                // cartChangeGiftFail, just as a transport error does.
                EventBus.getDefault().post(new CartEvent(cartResponse.getResultCode() == 0 ? "cartChangeGiftSuccess" : "cartChangeGiftFail"));
            }

            @Override
            public void onError(String message) {
                EventBus.getDefault().post(new CartEvent("cartChangeGiftFail"));
            }
        }, null);
    }
}
