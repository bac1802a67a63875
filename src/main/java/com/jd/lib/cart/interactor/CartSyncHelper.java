/*
 * Sends the combine-order page's requests and turns each answer into a CartEvent posted on the
 * EventBus. Recommendations and freight gaps are built in send, which targets the cart host with
 * fast JSON parsing. Adding a ware and syncing the cart go through ShoppingBaseController with a
 * CartResultListener. Each answer becomes a Bundle under an event named prefix plus "End", and
 * each failure becomes prefix plus "Error". The helper keeps no request state of its own, so calls
 * may overlap and their events arrive in the order the answers do.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.engine.entity.FreshTag;
import com.jd.lib.cart.engine.entity.PriceTag;
import com.jd.lib.cart.engine.entity.param.CartRequestRecommonParam;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartShopFareInfo;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;

/**
 * Requests of the combine-order page: recommended wares ("cartCombineOrderEnd", or
 * "cartFreshCombineOrderEnd" for the fresh tab), adding one to the cart
 * ("cartCombineOrderAddEnd"), the cart for the price bar ("cartCombineOrderSyncEnd") and the
 * freight gaps after either ("cartCombineOrderGetAmountAddEnd" / "...SyncEnd"); each with its
 * "...Error" event.
 */
public class CartSyncHelper extends CartEventPoster {

    /**
     * Every send in this class passes a null activity, so all recommendation and freight requests
     * are queued on this group.
     */
    private final HttpGroup defaultGroup = new HttpGroup();

    private void send(IMyActivity activity, String functionId, JDJSONObject params, ViewGroup loadingRoot, HttpGroup.HttpTaskListener listener) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCartHost());
        httpSetting.setFunctionId(functionId);
        httpSetting.setJsonParams(params);
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setProgressBarRootLayout(loadingRoot);
        httpSetting.setListener(listener);
        // The activity's async pool is preferred when one is given; otherwise the helper's own
        // group is used.
        HttpGroup group = activity != null ? activity.getHttpGroupaAsynPool() : null;
        (group != null ? group : defaultGroup).add(httpSetting);
    }

    public void requestRecommend(CartRequestRecommonParam param) {
        // Only fresh == 1 selects the fresh events: fresh 1 ends with "cartFreshCombineOrderEnd",
        // while 0 or any other value ends with "cartCombineOrderEnd".
        final String prefix = param.fresh == 1 ? "cartFreshCombineOrder" : "cartCombineOrder";
        JDJSONObject params = new JDJSONObject();
        // skuIds' toString must yield JSON array text, because that text is parsed back into an
        // array; a null skuIds is sent as null.
        params.put("skuIds", param.skuIds == null ? null : JDJSONArray.parseArray(param.skuIds.toString()));
        params.put("priceNeed", param.priceNeed);
        params.put("weightNeed", param.weightNeed);
        params.put("priceRange", param.priceRange);
        params.put("source", param.source);
        params.put("fresh", param.fresh);
        params.put("needFreshTags", param.needFreshTags);
        params.put("combineOrderFrom", param.combineOrderFrom);
        send(null, "combineOrderRecommend", params, null, new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response.getFastJsonObject();
                Bundle bundle = new Bundle();
                // A missing array puts null under its key, so receivers must handle null lists as
                // well as empty ones.
                bundle.putParcelableArrayList("recommendedSkus", list(json.optJSONArray("wareInfos"), CartRecommend.class));
                bundle.putParcelableArrayList("priceTags", list(json.optJSONArray("priceTags"), PriceTag.class));
                bundle.putParcelableArrayList("freshTags", list(json.optJSONArray("freshTags"), FreshTag.class));
                bundle.putString("freightRule", json.optString("freightRule"));
                post(new CartEvent(prefix + "End", bundle));
            }

            @Override
            public void onError(HttpError error) {
                post(new CartEvent(prefix + "Error"));
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
    }

    /** The array's objects as T; null when the answer has no such array. */
    private static <T extends Parcelable> ArrayList<T> list(JDJSONArray array, Class<T> type) {
        // Copied into an ArrayList because putParcelableArrayList takes that type.
        return array == null ? null : new ArrayList<>(array.toJavaList(type));
    }

    /** sourceType names the page the ware is added from; the cart request carries no such field. */
    public void addToCart(IMyActivity activity, String wareId, int sourceType) {
        // The cart's answer is posted as "cartCombineOrderAddEnd" or "cartCombineOrderAddError".
        addOneToCart(activity, wareId, new CartResultListener("cartCombineOrderAdd"));
    }

    /** The freight gaps after an add to the cart. */
    public void syncAddToCart(int requestType, String cartParamMapInfoJson) {
        // Same request as syncCart; only the event prefix differs, so a receiver can tell which
        // step the freight gaps follow.
        requestFare(requestType, cartParamMapInfoJson, "cartCombineOrderGetAmountAdd");
    }

    /** The freight gaps after a sync of the cart. */
    public void syncCart(int requestType, String cartParamMapInfoJson) {
        requestFare(requestType, cartParamMapInfoJson, "cartCombineOrderGetAmountSync");
    }

    /**
     * The answer's "skuOrderInfoMap" holds one freight entry per cart kind.
     */
    private void requestFare(int requestType, String cartParamMapInfoJson, final String prefix) {
        JDJSONObject params = new JDJSONObject();
        params.put("reqType", requestType);
        params.put("cartParamMapInfo", cartParamMapInfoJson);
        send(null, "combineOrderFare", params, null, new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject fares = response.getFastJsonObject().optJSONObject("skuOrderInfoMap");
                Bundle bundle = new Bundle();
                // Without the map the bundle stays empty, yet the End event is still posted.
                if (fares != null) {
                    for (String key : new String[]{"normalSku", "freshSku"}) {
                        JDJSONObject fare = fares.optJSONObject(key);
                        // A map that lacks a key still puts that key into the bundle, with null,
                        // which is not the same as an absent key.
                        bundle.putParcelable(key, fare == null ? null : new CartShopFareInfo(fare));
                    }
                }
                post(new CartEvent(prefix + "End", bundle));
            }

            @Override
            public void onError(HttpError error) {
                post(new CartEvent(prefix + "Error"));
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
    }

    /**
     * Syncs the cart for the page's price bar, which shows the given fields (e.g. the count and a
     * shop's price) of the cart type; the stand-in answers the whole cart.
     */
    public void syncPrice(IMyActivity activity, String cartType, String fields, ViewGroup priceView) {
        // The request carries only the loading view, so the price bar area shows the loading state
        // while the cart syncs.
        CartRequest request = new CartRequest();
        request.setLoadingViewRoot(priceView);
        // The answer is posted as "cartCombineOrderSyncEnd" or "cartCombineOrderSyncError".
        ShoppingBaseController.syncCart(activity, request, new ShoppingBaseController.ShoppingHttpListener(new CartResultListener("cartCombineOrderSync")), null);
    }

    /** Posts a cart answer as prefix + "End" (under "cartResponse") or prefix + "Error" (its message). */
    private final class CartResultListener extends ShoppingBaseController.ShoppingMultiListener {
        private final String prefix;

        CartResultListener(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public void onEnd(CartResponse cartResponse) {
            Bundle bundle = new Bundle();
            // The cart answer is converted to CartResponseEntity so it can travel in the bundle.
            bundle.putParcelable("cartResponse", CartResponseEntity.transferCartResponse(cartResponse));
            post(new CartEvent(prefix + "End", bundle));
        }

        @Override
        public void onError(String message) {
            // The error event carries the message text and no bundle.
            post(new CartEvent(prefix + "Error", message, null));
        }
    }
}
