/*
 * Drives the cart's coupon dialog: claiming a coupon, fetching a shop's coupon list, selecting or
 * unselecting an item, and syncing the whole cart. Each action is started through shared
 * controller or utility calls, and the reply reaches a listener object that keeps a reference back
 * to this interactor. That listener turns the reply into a CartEvent posted on the default
 * EventBus. Every event carries the sourceTag given at construction, so subscribers can tell which
 * screen asked. Timestamps held on the interactor are compared by the listeners, and a reply is
 * dropped when the stamp it captured no longer matches.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.lib.cart.base.CartBaseInteractor;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.CouponRecieveRequestEntity;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.utils.CartCouponUtils;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.controller.ShoppingCartOpenController;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.common.entity.cart.CartCouponSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.CartRequestOperateCoupon;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.CartHttpCacheUtil;
import com.weltetia.common.utils.StatisticsReportUtil;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.utils.Md5Encrypt;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;
import com.weltetia.sdk.platform.lib.openapi.OpenApiHelper;
import com.weltetia.sdk.platform.lib.utils.HostUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CartCouponInteractor extends CartBaseInteractor {

    /**
     * Set by each new CartSyncListener. A listener whose own stamp differs from it ignores its
     * reply, so only the latest select, unselect or sync result reaches subscribers.
     */
    private long lastRequestTime = -1;
    /**
     * Copied into each CouponListListener when a list request is built. The listener drops its
     * response unless this value still equals its copy. It is package-private so the listener can
     * read it.
     */
    long listRequestTime = -1;
    /**
     * One cache helper shared by the select, unselect and sync requests of this interactor.
     */
    private CartHttpCacheUtil httpCacheUtil;
    /**
     * Attached to every event posted by this interactor and its listeners.
     */
    String sourceTag;


    public CartCouponInteractor(String sourceTag) {
        httpCacheUtil = new CartHttpCacheUtil();
        this.sourceTag = sourceTag;
    }

    @Override
    public final void cancleIO() {

    }

    @Override
    public final void clearState(int event) {

    }

    /**
     * Claims a coupon: parses couponEntry.act, builds the request, and hands the outcome to
     * CouponReceiveCallback, which posts a success, failure or network-error event. Nothing
     * happens when activity or couponEntry is null.
     */
    public final void receiveCoupon(CompactBaseActivity activity, CartCouponEntry couponEntry, int mPosition) {
        if (activity == null || couponEntry == null) {
            return;
        }

        // A null act is treated as empty. The value is read as "time,roleId": for "12345,abc" the
        // split gives roleId "abc" and timeMillis 12345. With fewer than two parts, roleId stays
        // "" and timeMillis stays -1.
        String act = couponEntry.act == null ? "" : couponEntry.act;
        String[] acts = act.split(",");
        String roleId = "";
        long timeMillis = -1;
        if (acts.length > 1) {
            roleId = acts[1];
            // A non-numeric first part leaves timeMillis at -1, while roleId is still kept.
            try {
                timeMillis = Long.parseLong(acts[0]);
            } catch (NumberFormatException e) {

            }
        }
        // The batch id is sent as a string.
        CouponRecieveRequestEntity request = new CouponRecieveRequestEntity("3",
                                                                            roleId, timeMillis, couponEntry.mBatchId + "", "openApp.exampleApp://virtual?params={\"category\":\"jump\",\"des\":\"cart\"}");

        CartCouponUtils.receiveCoupon(activity, request, new CouponReceiveCallback(this, couponEntry, mPosition));
    }

    /**
     * 点击选择和更新
     *
     * @param skuSummary 当前主产品
     * @param packItem   当前套装
     */
    public final void selectProduct(IMyActivity activity, CartSkuSummary skuSummary, CartPackSummary packItem, final ViewGroup skipView) {
        // Function code 7 is echoed as mFunction in the posted events, so subscribers can tell a
        // select result from an unselect (8) or a plain sync (15).
        CartSyncListener syncListener = new CartSyncListener(7);

        ArrayList<CartSkuSummary> items = new ArrayList<>();
        if (skuSummary != null) {
            items.add(skuSummary);
        }
        ArrayList<CartPackSummary> packItems = new ArrayList<>();
        if (packItem != null) {
            // A pack of sType "4" is tracked whole. For any other pack only its first child is
            // tracked, either as a sku or as a nested pack, and later children are ignored.
            if (TextUtils.equals(packItem.getsType(), "4")) {
                packItems.add(packItem);
            } else {
                ArrayList<CartSummary> subItems = packItem.getChildItems();
                if (subItems != null && !subItems.isEmpty()) {
                    CartSummary subItem = subItems.get(0);
                    if (subItem instanceof CartSkuSummary) {
                        CartSkuSummary skuSubSummary = (CartSkuSummary) subItem;
                        items.add(skuSubSummary);
                    } else if (subItem instanceof CartPackSummary) {
                        CartPackSummary packSubSummary = (CartPackSummary) subItem;
                        packItems.add(packSubSummary);
                    }
                }
            }
        }
        // Lists are set on the listener only when non-empty, so an empty selection leaves the
        // listener's own defaults in place.
        if (!items.isEmpty()) {
            syncListener.setSkuItems(items);
        }
        if (!packItems.isEmpty()) {
            syncListener.setPackItems(packItems);
        }
        // SelectCancelListener posts cartQueueCancel if the gateway queue cancels the call.
        ShoppingCartOpenController.selectOneProductOrPack(httpCacheUtil, activity, skuSummary, packItem, syncListener, skipView, new SelectCancelListener(this));
    }

    /**
     * 反选产品
     *
     * @param skuSummary 当前主产品
     * @param packItem   当前套装
     */
    public final void unselectProduct(IMyActivity activity, CartSkuSummary skuSummary, CartPackSummary packItem, final ViewGroup skipView) {

        // Unlike selectProduct, this passes the items straight to the controller without recording
        // them on the listener.
        CartSyncListener syncListener = new CartSyncListener(8);
        ShoppingCartOpenController.unSelectOneProductOrPack(httpCacheUtil, activity, skuSummary, packItem, syncListener, skipView, new UnselectCancelListener(this));
    }

    /**
     * 商户券列表请求
     */
    public final void requestCouponList(CompactBaseActivity activity, CartResponseShop shop, ArrayList<CartCouponSummary> coupons, int position, final ViewGroup skipView) {
        // Captured now so CouponListListener can compare it with listRequestTime when the response
        // arrives.
        final long requestStamp = listRequestTime;

        JSONObject jSONObject = new JSONObject();
        // A JSONException is only printed, and the object built up to that point is still sent.
        try {
            CartRequestOperate operate = new CartRequestOperateCoupon(coupons, null);
            JSONArray operations = new JSONArray();
            JSONObject json = operate.toParams();
            operations.put(json);
            jSONObject.put("operations", operations);
            jSONObject.put("cartuuid", StatisticsReportUtil.readCartUUID());
            // shop must be non-null here. venderId is sent as a string, and storeId is added only
            // when present.
            jSONObject.put("venderId", shop.venderId + "");

            if (!TextUtils.isEmpty(shop.storeId)) {
                jSONObject.put("storeId", shop.storeId);
            }

            jSONObject.put("userType", CartUtils.getUserType());

            jSONObject.put("apolloId", OpenApiHelper.getIClientInfo().getApolloId());
            jSONObject.put("apolloSecret", OpenApiHelper.getIClientInfo().getApolloSecret());

            jSONObject.put("sdkName", "cart");
            jSONObject.put("sdkVersion", "1.0.0");
            jSONObject.put("sdkClient", "plugin_android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // position reaches the listener as its shopType and comes back in the posted event.
        CouponListListener couponListListener = new CouponListListener(this, requestStamp, shop, position);

        HttpSetting couponListSetting = new HttpSetting();
        couponListSetting.setProgressBarRootLayout(skipView);
        couponListSetting.setHost(HostUtils.getCartHost());
        couponListSetting.setFunctionId("ccartCouponList");
        couponListSetting.setJsonParams(jSONObject);
        couponListSetting.setNotifyUser(false);
        couponListSetting.setOnTouchEvent(false);
        couponListSetting.setEffect(1);
        couponListSetting.setListener(couponListListener);
        couponListSetting.setUseFastJsonParser(true);
        // With a null activity no request is queued, so no list event is ever posted.
        if (activity != null) {
            // 多请求
            activity.getHttpGroupaAsynPool().add(couponListSetting);
        }
    }

    /**
     * Refreshes the whole cart with a loading view under skipView. The result comes back as
     * cartSyncEndInDialog or cartSyncErrorInDialog with mFunction 15.
     */
    public final void syncCartWithListener(CompactBaseActivity activity, ViewGroup skipView) {
        CartRequest request = new CartRequest();
        request.setLoadingViewRoot(skipView);
        request.isTouch = true;
        request.isEffect = true;
        request.isNotify = false;
        request.setModelGroupUtil(httpCacheUtil);
        ShoppingCartOpenController.syncCart(activity, request, new CartSyncListener(15));
    }

    /**
     * As an inner class it reads and writes the enclosing lastRequestTime. The function code it
     * holds travels in every event it posts.
     */
    final class CartSyncListener extends ShoppingCartOpenController.ShoppingMultiListener {

        int function = -1;
        private long startTime = -2;

        /**
         * Creating a listener marks it as the newest request. For example, a select listener made
         * at 1000 ms and a sync listener made at 1005 ms leave lastRequestTime at 1005, so the
         * select's onEnd sees 1000 - 1005 != 0 and returns.
         */
        public CartSyncListener(int function) {
            lastRequestTime = System.currentTimeMillis();
            startTime = lastRequestTime;
            this.function = function;
        }

        @Override
        public final void onReady() {

        }

        /**
         * Errors are posted without the staleness check, so an older request's failure still
         * reaches subscribers.
         */
        @Override
        public final void onError(String errorMsg) {
            Bundle bundle = new Bundle();
            bundle.putInt("mFunction", function);
            bundle.putString("cartErrorMsg", errorMsg);
            CartCouponInteractor.this.postEvent("cartSyncErrorInDialog", bundle);
        }

        @Override
        public final void onEnd(CartResponse cartResponse) {
            // The superclass runs before the staleness check, so its work happens even for replies
            // that are then dropped.
            super.onEnd(cartResponse);

            if ((startTime - lastRequestTime) != 0) {
                return;
            }
            if (CartLog.isDebug) {
                CartLog.debug("CartCouponInteractor", " getUpdateListener() onEnd-->> " + "  ");
            }

            CartResponseEntity responseEntity = CartResponseEntity.transferCartResponse(cartResponse);

            // The MD5 of the raw JSON lets subscribers compare responses. It stays "" when the
            // body is empty.
            String jsonMd5 = "";
            if (!TextUtils.isEmpty(cartResponse.jsonObjectStr)) {
                jsonMd5 = Md5Encrypt.md5(cartResponse.jsonObjectStr);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("carResponse", responseEntity);
            bundle.putString("jsonMd5", jsonMd5);
            bundle.putInt("mFunction", function);
            CartCouponInteractor.this.postEvent("cartSyncEndInDialog", bundle);
        }

    }

    /**
     * Wraps action and optional data into a CartEvent tagged with sourceTag and posts it on the
     * default EventBus. A null bundle just leaves the event without one.
     */
    void postEvent(String action, Bundle data) {
        CartEvent cartEvent = new CartEvent(action);
        if (data != null) {
            cartEvent.setBundle(data);
        }
        cartEvent.setSourceTag(sourceTag);
        EventBus.getDefault().post(cartEvent);
    }

}
