// Stands in for the platform's cart controller: each cart operation goes as a CartRequest ("cart" functionId)
// through HttpGroup to the cart server, and its answer comes back to the listener as a CartResponse.
package com.weltetia.common.controller;

import android.view.ViewGroup;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.cart.CartConfigState;
import com.weltetia.common.cart.ICartLoginOut;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.entity.cart.methodEntity.CartForRefreshPdEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.CartHttpCacheUtil;
import com.weltetia.common.utils.JDGetWayQueueTools;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The operate codes of the cart requests (CartRequestOperate): "2" add or modify, "3" delete,
 * "4" change counts, "5" check, "6" uncheck, "7" check all, "8" uncheck all, "9" change
 * promotions, "10" delete gifts, "11" delete services, "12" take the best promotions. The gateway
 * queue of the platform is not stood in for: the OnQueueCancelListener arguments are never told.
 */
public class ShoppingBaseController {

    public static final String FUNCTION_CART = "cart";

    public static final String OP_ADD = "2";
    public static final String OP_DELETE = "3";
    public static final String OP_CHANGE_NUM = "4";
    public static final String OP_CHECK = "5";
    public static final String OP_UNCHECK = "6";
    public static final String OP_CHECK_ALL = "7";
    public static final String OP_UNCHECK_ALL = "8";
    public static final String OP_CHANGE_PROMOTION = "9";
    public static final String OP_DELETE_GIFT = "10";
    public static final String OP_DELETE_SERVICE = "11";
    public static final String OP_BEST_PROMOTION = "12";

    public interface ShoppingListener {
        void onReady();

        void onEnd(CartResponse cartResponse);

        void onError(String message);
    }

    /** A listener that overrides only the callbacks it needs; it is told the items its request carries. */
    public static class ShoppingMultiListener implements ShoppingListener {
        private List<?> skuItems;
        private List<?> packItems;

        public void setSkuItems(List<?> skuItems) {
            this.skuItems = skuItems;
        }

        public void setPackItems(List<?> packItems) {
            this.packItems = packItems;
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onEnd(CartResponse cartResponse) {
        }

        @Override
        public void onError(String message) {
        }
    }

    /** The product page that shows the cart's dialogs over itself. */
    public interface PDShoppingCartListener {
        void showCartFullDlg();

        void dismissDlg();

        void refreshPDView(CartForRefreshPdEntity entity);
    }

    /** Reads a cart answer into a CartResponse for a ShoppingListener; errors pass on their message. */
    public static class ShoppingHttpListener implements HttpGroup.OnAllListener {
        private final ShoppingListener listener;

        public ShoppingHttpListener(ShoppingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onReady();
            }
        }

        @Override
        public void onEnd(HttpResponse response) {
            JDJSONObject json = response.getFastJsonObject();
            CartResponse cartResponse = new CartResponse(json);
            if (cartResponse.getInfo() != null) {
                productCount = cartResponse.getInfo().cartNum;
            }
            if (listener != null) {
                listener.onEnd(cartResponse);
            }
        }

        @Override
        public void onError(HttpError error) {
            if (listener != null) {
                listener.onError(error.getMessage());
            }
        }

        @Override
        public void onProgress(int max, int progress) {
        }
    }

    private static final HttpGroup DEFAULT_GROUP = new HttpGroup();
    private static int productCount;
    private static ICartLoginOut loginOutListener;

    /** The item count of the cart in the latest cart answer. */
    public static int getProductCount() {
        return productCount;
    }

    public static void setLoginOutListener(ICartLoginOut listener) {
        loginOutListener = listener;
    }

    /** Told by the sign-in when the user signs out. */
    public static void notifyLoginOut() {
        if (loginOutListener != null) {
            loginOutListener.appLoginOut();
        }
    }

    /**
     * Sends a cart request: in the request's own group, else the activity's, else a shared one; the
     * request's flags decide the loading indicator, the error toast and the touch blocking.
     */
    protected static void send(IMyActivity activity, String functionId, CartRequest request, HttpGroup.HttpTaskListener listener) {
        send(activity, functionId, request, null, null, listener);
    }

    /** As send, with one more body value when extraKey is given. */
    private static void send(IMyActivity activity, String functionId, CartRequest request, String extraKey, Object extraValue,
                             HttpGroup.HttpTaskListener listener) {
        HttpGroup group = request.getGroup();
        if (group == null && activity != null) {
            group = activity.getHttpGroupaAsynPool();
        }
        if (group == null) {
            group = DEFAULT_GROUP;
        }
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCartHost());
        httpSetting.setFunctionId(functionId);
        httpSetting.setJsonParams(request.toParams());
        if (extraKey != null) {
            httpSetting.putJsonParam(extraKey, extraValue);
        }
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setEffect(request.isEffect ? 1 : 0);
        httpSetting.setNotifyUser(request.isNotify);
        httpSetting.setOnTouchEvent(request.isTouch);
        httpSetting.setProgressBarRootLayout(request.getLoadingViewRoot());
        httpSetting.setListener(listener);
        group.add(httpSetting);
    }

    /** One operation with the usual flags of a cart-page operation. */
    private static void operate(CartHttpCacheUtil cacheUtil, IMyActivity activity, CartRequestOperate operate,
                                ShoppingListener listener, boolean isEffect, ViewGroup loadingRoot) {
        CartRequest request = new CartRequest(operate);
        request.setModelGroupUtil(cacheUtil);
        request.setLoadingViewRoot(loadingRoot);
        request.isEffect = isEffect;
        request.isNotify = true;
        send(activity, FUNCTION_CART, request, new ShoppingHttpListener(listener));
    }

    public static void syncCart(IMyActivity activity, CartRequest request, ShoppingHttpListener listener, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        send(activity, FUNCTION_CART, request, listener);
    }

    public static void syncCartAdd(IMyActivity activity, CartRequest request, ShoppingHttpListener listener) {
        syncCartAdd(activity, request, listener, true, true);
    }

    public static void syncCartAdd(IMyActivity activity, CartRequest request, ShoppingHttpListener listener, boolean isEffect, boolean isNotify) {
        request.isEffect = isEffect;
        request.isNotify = isNotify;
        send(activity, FUNCTION_CART, request, listener);
    }

    public static void syncCartCheckSingle(IMyActivity activity, CartRequest request, ShoppingHttpListener listener, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        send(activity, FUNCTION_CART, request, listener);
    }

    public static void syncCartUnCheckSingle(IMyActivity activity, CartRequest request, ShoppingListener listener, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        send(activity, FUNCTION_CART, request, new ShoppingHttpListener(listener));
    }

    public static void selectAll(CartHttpCacheUtil cacheUtil, IMyActivity activity, ShoppingListener listener, ViewGroup loadingRoot, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        operate(cacheUtil, activity, new CartRequestOperate(OP_CHECK_ALL), listener, true, loadingRoot);
    }

    public static void unSelectAll(CartHttpCacheUtil cacheUtil, IMyActivity activity, ShoppingListener listener, ViewGroup loadingRoot, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        operate(cacheUtil, activity, new CartRequestOperate(OP_UNCHECK_ALL), listener, true, loadingRoot);
    }

    public static void selectOneProductOrPack(CartHttpCacheUtil cacheUtil, IMyActivity activity, CartSkuSummary sku, CartPackSummary pack,
                                              ShoppingListener listener, ViewGroup loadingRoot, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        operate(cacheUtil, activity, new CartRequestOperate(sku, pack, OP_CHECK), listener, true, loadingRoot);
    }

    public static void unSelectOneProductOrPack(CartHttpCacheUtil cacheUtil, IMyActivity activity, CartSkuSummary sku, CartPackSummary pack,
                                                ShoppingListener listener, ViewGroup loadingRoot, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        operate(cacheUtil, activity, new CartRequestOperate(sku, pack, OP_UNCHECK), listener, true, loadingRoot);
    }

    /** Sets the counts of the given skus and packs (their num). */
    public static void editProductOrPackList(CartHttpCacheUtil cacheUtil, IMyActivity activity, ArrayList<? extends CartSummary> skus,
                                             ArrayList<? extends CartSummary> packs, ShoppingListener listener, boolean isEffect,
                                             ViewGroup loadingRoot, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        operate(cacheUtil, activity, new CartRequestOperate(skus, packs, OP_CHANGE_NUM), listener, isEffect, loadingRoot);
    }

    public static void deleteProductOrPackList(CartHttpCacheUtil cacheUtil, IMyActivity activity, ArrayList<? extends CartSummary> skus,
                                               ArrayList<? extends CartSummary> packs, ShoppingListener listener, ViewGroup loadingRoot,
                                               JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        operate(cacheUtil, activity, new CartRequestOperate(skus, packs, OP_DELETE), listener, true, loadingRoot);
    }

    public static void deleteOneProduct(CartHttpCacheUtil cacheUtil, IMyActivity activity, CartSkuSummary sku, ShoppingListener listener,
                                        ViewGroup loadingRoot, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        operate(cacheUtil, activity, new CartRequestOperate(sku, null, OP_DELETE), listener, true, loadingRoot);
    }

    public static void deleteOnePack(CartHttpCacheUtil cacheUtil, IMyActivity activity, CartPackSummary pack, ShoppingListener listener,
                                     ViewGroup loadingRoot, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        operate(cacheUtil, activity, new CartRequestOperate(null, pack, OP_DELETE), listener, true, loadingRoot);
    }

    /** Deletes the gift (sku) of the pack (or of the sku the pack names). */
    public static void deleteOneGiftFormPack(CartHttpCacheUtil cacheUtil, IMyActivity activity, CartSkuSummary gift, CartPackSummary pack,
                                             ShoppingListener listener, ViewGroup loadingRoot, JDGetWayQueueTools.OnQueueCancelListener cancelListener) {
        operate(cacheUtil, activity, new CartRequestOperate(gift, pack, OP_DELETE_GIFT), listener, true, loadingRoot);
    }

    /** Deletes the must-gifts the gift summaries name (their promotionId) from their skus. */
    public static void batchDeleteMustGift(CartHttpCacheUtil cacheUtil, IMyActivity activity, ArrayList<CartSkuGiftSummary> skuGifts,
                                           ArrayList<CartPackGiftSummary> packGifts, ShoppingListener listener, ViewGroup loadingRoot) {
        operate(cacheUtil, activity, new CartRequestOperate(skuGifts, packGifts, OP_DELETE_GIFT), listener, true, loadingRoot);
    }

    /**
     * Moves each sku (in a pack or not) to the promotion its gift summary names; a summary with
     * gift pool items or a JBean promotion id changes only its gifts or its JBean promotion.
     */
    public static void batchChangePromotion(CartHttpCacheUtil cacheUtil, IMyActivity activity, ArrayList<CartSkuGiftSummary> skuGifts,
                                            ArrayList<CartPackGiftSummary> packGifts, ShoppingListener listener, ViewGroup loadingRoot) {
        operate(cacheUtil, activity, new CartRequestOperate(skuGifts, packGifts, OP_CHANGE_PROMOTION), listener, true, loadingRoot);
    }

    /** Takes the promotions the server named best (its promotionPriceInfo, sent back as "bestPromotion"). */
    public static void changeBestPromotion(CartHttpCacheUtil cacheUtil, IMyActivity activity, JDJSONObject promotionPriceInfo,
                                           ShoppingListener listener, ViewGroup loadingRoot) {
        CartRequest request = new CartRequest(new CartRequestOperate(OP_BEST_PROMOTION));
        request.setModelGroupUtil(cacheUtil);
        request.setLoadingViewRoot(loadingRoot);
        request.isEffect = true;
        request.isNotify = true;
        send(activity, FUNCTION_CART, request, "bestPromotion", promotionPriceInfo, new ShoppingHttpListener(listener));
    }

    /** Adds service packs (extended warranty, home service) to their main skus. */
    public static void addYbAndService(CartHttpCacheUtil cacheUtil, IMyActivity activity, ArrayList<CartPackSummary> packs, ShoppingListener listener) {
        operate(cacheUtil, activity, new CartRequestOperate(null, packs, OP_ADD), listener, true, null);
    }

    /** Deletes service packs from their main skus: the named service skus, or all of the kind when none is named. */
    public static void deleteYbAndService(CartHttpCacheUtil cacheUtil, IMyActivity activity, ShoppingListener listener, ArrayList<CartPackSummary> packs) {
        operate(cacheUtil, activity, new CartRequestOperate(null, packs, OP_DELETE_SERVICE), listener, true, null);
    }

    /** Deletes the gift-box skus from the main sku the pack (sType "22") names. */
    public static void batchDeleteGiftBox(CartHttpCacheUtil cacheUtil, IMyActivity activity, ArrayList<CartSkuSummary> skus, CartPackSummary pack,
                                          ShoppingListener listener) {
        for (CartSkuSummary sku : skus) {
            pack.addSku(sku);
        }
        operate(cacheUtil, activity, new CartRequestOperate(null, pack, OP_DELETE_GIFT), listener, true, null);
    }

    public static void addMultiProductToCart(IMyActivity activity, ArrayList<CartSkuSummary> skus, ArrayList<CartPackSummary> packs,
                                             ShoppingListener listener, boolean isEffect, boolean isNotify, boolean isTouch) {
        CartRequest request = new CartRequest(new CartRequestOperate(skus, packs, OP_ADD));
        request.isEffect = isEffect;
        request.isNotify = isNotify;
        request.isTouch = isTouch;
        send(activity, FUNCTION_CART, request, new ShoppingHttpListener(listener));
    }

    /** Fetches the cart config ("cartConfig") into CartConfigState. */
    public static void queryCartConfigInformation(IMyActivity activity) {
        HttpGroup group = activity != null ? activity.getHttpGroupaAsynPool() : null;
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCartHost());
        httpSetting.setFunctionId("cartConfig");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                CartConfigState.getInstance().update(response.getFastJsonObject());
            }

            @Override
            public void onError(HttpError error) {
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
        (group != null ? group : DEFAULT_GROUP).add(httpSetting);
    }
}
