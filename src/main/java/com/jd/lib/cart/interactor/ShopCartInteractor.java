/*
 * Turns cart screen actions into network requests and reports their results. The actions are
 * select, edit, delete, adding services or gifts, coupons and config queries, and most are sent
 * through ShoppingBaseController. Cart-changing calls get a SyncListener tagged with an operation
 * code. On success it converts the CartResponse into a CartResponseEntity and posts a
 * "cartSyncEnd" CartEvent on EventBus; on failure it posts "cartSyncError". Each SyncListener
 * stamps the shared lastSyncTime when it is built, so only the newest listener's success is posted
 * and replies to older requests are dropped. Service and gift-box calls use MultiSyncListener,
 * which either hands the outcome to a caller's OnCommonListener or behaves as a SyncListener,
 * while coupon, similar-product, first-purchase and jump requests are answered by their own
 * listener classes.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.ShoppingCartNewActivity;
import com.jd.lib.cart.callback.CartCouponCallback;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.interactor.base.BaseInteractor;
import com.jd.lib.cart.core.interactor.contract.IInteractor;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.CartCommonEntity;
import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.jd.lib.cart.engine.entity.CouponRecieveRequestEntity;
import com.jd.lib.cart.engine.entity.param.CartJumpToCustomPageParam;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.engine.entity.response.ServiceSkuVo;
import com.jd.lib.cart.engine.entity.response.YanBaoDot;
import com.jd.lib.cart.repository.RepositoryCallback;
import com.jd.lib.cart.utils.CartCouponUtils;
import com.jd.lib.cart.utils.CartJumpUtils2;
import com.jd.sec.LogoManager;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.controller.SettlementAuthController;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartCanGetCoupon;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartRecCoupon;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.CartHttpCacheUtil;
import com.weltetia.common.utils.StatisticsReportUtil;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.config.HostConfig;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.perfmonitor.PerfMonitor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner listener classes are non-static, so all of them read and write this instance's
 * lastSyncTime.
 */
public class ShopCartInteractor extends BaseInteractor implements IInteractor<CartRequestParam> {
    /**
     * Shared by the cart-changing requests, either through setModelGroupUtil or as the first
     * controller argument; the egg coupon methods build their own instance instead.
     */
    private CartHttpCacheUtil cacheUtil;
    /**
     * Time in milliseconds at which the newest SyncListener was built; it stays -1 until the first
     * one exists. Every SyncListener constructor overwrites it, including the one made inside each
     * MultiSyncListener.
     */
    private long lastSyncTime = -1;

    /**
     * Listener for the service, gift-box and add-gift requests; it sends each outcome either to
     * the caller's OnCommonListener or to an internal SyncListener that posts the usual cart
     * events.
     */
    final class MultiSyncListener extends ShoppingBaseController.ShoppingMultiListener {
        private HttpGroup.OnCommonListener listener;
        private SyncListener syncListener;
        /**
         * When true and listener is non-null, results go to the caller and no cart event is
         * posted; when true but listener is null, neither target is called for an end or an error.
         */
        private boolean useCommonListener;

        public MultiSyncListener(boolean useCommonListener, HttpGroup.OnCommonListener onCommonListener) {
            this.listener = null;
            this.syncListener = null;
            this.useCommonListener = useCommonListener;
            this.listener = onCommonListener;
            // Built in every case, even when the caller's listener will be used, so constructing
            // any MultiSyncListener stamps lastSyncTime and makes the reply of any earlier pending
            // SyncListener stale.
            this.syncListener = new SyncListener(-1);
        }

        @Override
        public final void onEnd(CartResponse cartResponse) {
            // The parent class's onEnd runs before either target is notified.
            super.onEnd(cartResponse);
            if (this.useCommonListener && this.listener != null) {
                // The caller learns only that the request finished; the response object is not
                // passed on.
                this.listener.onEnd(null);
            } else if (!this.useCommonListener && this.syncListener != null) {
                // The inner SyncListener posts "cartSyncEnd" with function -1, subject to the same
                // stamp check as any other SyncListener.
                this.syncListener.onEnd(cartResponse);
            }
        }

        /**
         * Left empty, so the inner SyncListener's onReady, with its PerfMonitor request mark, is
         * never reached through this listener.
         */
        @Override
        public final void onReady() {
        }

        @Override
        public final void onError(String message) {
            // With useCommonListener the caller's listener gets the error and no "cartSyncError"
            // event is posted.
            if (this.useCommonListener && this.listener != null) {
                this.listener.onError(new HttpError(-1, message));
            } else if (!this.useCommonListener && this.syncListener != null) {
                this.syncListener.onError(message);
            }
        }
    }

    /**
     * Listener for a single request, tagged with an operation code (function) that is copied into
     * each event's "mFunction" entry so subscribers can tell which action finished.
     */
    final class SyncListener implements ShoppingBaseController.ShoppingListener {
        int function;
        /**
         * Copy of lastSyncTime taken at construction; onEnd compares it with the shared field.
         */
        private long requestStamp;

        /**
         * Example: a listener built at time 1000 and a second one built at 1005 leave lastSyncTime
         * at 1005. The first one's onEnd sees 1000 - 1005 != 0 and returns, while the second
         * posts. Two listeners built in the same millisecond share a stamp, and both post.
         */
        public SyncListener(int function) {
            this.function = -1;
            this.requestStamp = -2;
            // The stamp is taken when the listener object is created, not when its request is sent
            // or answered, so the order of creation decides which reply survives.
            lastSyncTime = System.currentTimeMillis();
            this.requestStamp = lastSyncTime;
            this.function = function;
        }

        /**
         * Marks the start of a request for both cart screens in PerfMonitor under the "cart" key.
         */
        @Override
        public final void onReady() {
            PerfMonitor.getInstance().onRequest(ShoppingCartNewActivity.class.getName(), "cart");
            PerfMonitor.getInstance().onRequest(JDShoppingCartFragment.class.getName(), "cart");
        }

        @Override
        public final void onEnd(CartResponse cartResponse) {
            // a newer request has been started since this one; drop its response
            if (this.requestStamp - lastSyncTime != 0) {
                return;
            }
            if (CartLog.enabled) {
                CartLog.d("ShopCartInteractor", " getUpdateListener() onEnd-->>   ");
            }
            PerfMonitor.getInstance().onResponse(ShoppingCartNewActivity.class.getName(), "cart");
            PerfMonitor.getInstance().onResponse(JDShoppingCartFragment.class.getName(), "cart");
            // Converts the network model into the Parcelable CartResponseEntity, so that it can
            // travel in the event's Bundle under "carResponse".
            CartResponseEntity transferCartResponse = CartResponseEntity.transferCartResponse(cartResponse);
            Bundle bundle = new Bundle();
            bundle.putParcelable("carResponse", transferCartResponse);
            bundle.putInt("mFunction", this.function);
            ShopCartInteractor.postEvent("cartSyncEnd", bundle);

        }

        /**
         * Unlike onEnd, there is no stamp check here, so an error from a superseded request is
         * still posted. PerfMonitor records a failed response together with the message for both
         * screens.
         */
        @Override
        public final void onError(String message) {
            PerfMonitor.getInstance().onResponse(ShoppingCartNewActivity.class.getName(), "cart", 1, message);
            PerfMonitor.getInstance().onResponse(JDShoppingCartFragment.class.getName(), "cart", 1, message);
            Bundle bundle = new Bundle();
            bundle.putInt("mFunction", this.function);
            bundle.putString("cartErrorMsg", message);
            ShopCartInteractor.postEvent("cartSyncError", bundle);

        }
    }

    /**
     * One cache util serves the interactor for its whole lifetime, and the sync methods below
     * reuse it.
     */
    public ShopCartInteractor() {
        cacheUtil = new CartHttpCacheUtil();
    }

    /**
     * Wraps the type and the optional bundle in a CartEvent and posts it on EventBus's default
     * bus; with a null bundle the event carries only its type.
     */
    static void postEvent(String type, Bundle obj) {
        CartEvent cartEvent = new CartEvent(type);
        if (obj != null) {
            cartEvent.putBundle(obj);
        }
        EventBus.getDefault().post(cartEvent);
    }

    /** Posts an event that carries only its type. */
    static void notifyEvent(String type) {
        postEvent(type, null);
    }

    /**
     * Instance route to the static notifyEvent, for callers that hold an interactor.
     */
    final void postEventNoBundle(String type) {
        notifyEvent(type);
    }

    /**
     * Requests "eggsupreme" with empty params through a fresh cache util pointed at the cart host.
     * The result reaches the caller's RepositoryCallback through EggCouponHttpListener, not as a
     * cart event.
     */
    public final void queryEggCoupon(BaseActivity activity, RepositoryCallback<CartEggCouponEntity> callback) {
        String params = "";
        CartHttpCacheUtil cartHttpCacheUtil = new CartHttpCacheUtil();
        cartHttpCacheUtil.host = Configuration.getCartHost();
        cartHttpCacheUtil.addUseCache(activity, activity.getHttpGroupaAsynPool(), "eggsupreme", params, new EggCouponHttpListener(this, callback));
    }

    /**
     * The chosen promotion, with its pack and sku, goes to PromotionConfirmListener, which
     * CartJumpUtils2 runs while a loading view is shown in viewGroup.
     */
    public final void confirmPromotionChoice(BaseActivity activity, CartPackSummary cartPackSummary, CartSkuSummary cartSkuSummary, CartPromotion cartPromotion, ViewGroup viewGroup) {
        CartJumpUtils2.executeWithLoading(activity, viewGroup, new PromotionConfirmListener(this, cartPackSummary, cartSkuSummary, cartPromotion));
    }

    /**
     * The request is bound to the shared cache util before it is sent, and success is reported as
     * function -1.
     */
    public final void addRequestToCart(IMyActivity iMyActivity, CartRequest cartRequest) {
        cartRequest.setModelGroupUtil(this.cacheUtil);
        ShoppingBaseController.syncCartAdd(iMyActivity, cartRequest, new ShoppingBaseController.ShoppingHttpListener(createSyncListener(-1)));
    }

    /**
     * Success is reported through the sync events as function 5.
     */
    public final void selectAll(IMyActivity activity, ViewGroup viewGroup) {
        ShoppingBaseController.selectAll(this.cacheUtil, activity, createSyncListener(5), viewGroup, new QueueCancelListener(this));
    }

    /**
     * Counterpart of selectAll, reported as function 6.
     */
    public final void unselectAll(IMyActivity activity, ViewGroup viewGroup) {
        ShoppingBaseController.unSelectAll(this.cacheUtil, activity, createSyncListener(6), viewGroup, new QueueCancelListener(this));
    }

    /**
     * Selects, in one request with operate code "5", every checkable item of the shop that is
     * still unchecked. A null shop, or a shop with a null or empty summary, sends nothing.
     */
    public final void syncCheckedItems(IMyActivity iMyActivity, CartResponseShop cartResponseShop, ViewGroup viewGroup) {
        if (cartResponseShop != null && cartResponseShop.getCartSummary() != null && cartResponseShop.getCartSummary().size() != 0) {
            ArrayList skus = new ArrayList();
            ArrayList packs = new ArrayList();
            for (Object next : cartResponseShop.getCartSummary()) {
                if (next instanceof CartResponseSku) {
                    CartResponseSku cartResponseSku = (CartResponseSku) next;
                    // A top-level sku is sent only if it can be checked (isNoCheck is not 1) and
                    // is not checked yet.
                    if (!(cartResponseSku.isNoCheck == 1 || cartResponseSku.isChecked())) {
                        skus.add(new CartSkuSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum(), cartResponseSku.storeId, cartResponseSku.skuUuid));
                    }
                } else if (next instanceof CartResponseSuit) {
                    CartResponseSuit cartResponseSuit = (CartResponseSuit) next;
                    // A pack summary is built for every suit, but it is sent only if child items
                    // were put into it.
                    CartPackSummary cartPackSummary = new CartPackSummary(cartResponseSuit.getPackId(), Integer.valueOf(cartResponseSuit.getNum()), cartResponseSuit.getsType());
                    // A suit of itemType 4 is handled as a whole: its full child list is copied
                    // only when the suit itself is checkable and unchecked, and its children are
                    // not filtered one by one.
                    if (cartResponseSuit.itemType == 4) {
                        if (!(cartResponseSuit.isNoCheck == 1 || cartResponseSuit.isChecked())) {
                            cartPackSummary.setChildItems(cartResponseSuit.getChildItems());
                        }
                    } else {
                        // Other suit types are filtered child by child: plain skus (itemType 1)
                        // are added as they are, and nested suits are reduced to a CartSkuSummary
                        // holding their pack id and count.
                        ArrayList childItems = cartResponseSuit.getChildItems();
                        if (childItems != null) {
                            int childItemCount = childItems.size();
                            for (int i = 0; i < childItemCount; i++) {
                                if (childItems.get(i) instanceof CartSummary) {
                                    CartSummary cartSummary = (CartSummary) childItems.get(i);
                                    // A child with itemType 1 that is not a CartResponseSku is
                                    // skipped; it does not fall through to the nested-suit branch.
                                    if (cartSummary.itemType == 1) {
                                        if (cartSummary instanceof CartResponseSku) {
                                            CartResponseSku childSku = (CartResponseSku) cartSummary;
                                            if (!(childSku.isNoCheck == 1 || childSku.isChecked())) {
                                                cartPackSummary.addSku(childSku);
                                            }
                                        }
                                    } else if (cartSummary instanceof CartResponseSuit) {
                                        CartResponseSuit childSuit = (CartResponseSuit) cartSummary;
                                        if (!(childSuit.isNoCheck == 1 || childSuit.isChecked())) {
                                            CartSkuSummary cartSkuSummary = new CartSkuSummary(childSuit.getPackId(), childSuit.getNum());
                                            // The nested entry's sType follows the parent suit's
                                            // itemType: 9 gives "24", 12 gives "29", and any other
                                            // type leaves it unset.
                                            if (cartResponseSuit.itemType == 9) {
                                                cartSkuSummary.setsType("24");
                                            } else if (cartResponseSuit.itemType == 12) {
                                                cartSkuSummary.setsType("29");
                                            }
                                            cartPackSummary.addSku(cartSkuSummary);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Example: a suit of type 9 whose two nested suits are both already checked
                    // adds no children, so its pack is dropped rather than sent empty.
                    if (!(cartPackSummary.getChildItems() == null || cartPackSummary.getChildItems().size() <= 0)) {
                        packs.add(cartPackSummary);
                    }
                }
            }
            // A request goes out only when at least one sku or pack was collected; it carries
            // isEffect and isNotify, and success is reported as function 11.
            if (skus.size() != 0 || packs.size() != 0) {
                ArrayList operates = new ArrayList();
                operates.add(new CartRequestOperate(skus, packs, "5"));
                CartRequest cartRequest = new CartRequest(operates);
                cartRequest.setLoadingViewRoot(viewGroup);
                cartRequest.setModelGroupUtil(this.cacheUtil);
                cartRequest.isEffect = true;
                cartRequest.isNotify = true;
                ShoppingBaseController.syncCartCheckSingle(iMyActivity, cartRequest, new ShoppingBaseController.ShoppingHttpListener(createSyncListener(11)), new QueueCancelListener(this));
            }
        }
    }

    /**
     * Unselects, in one request with operate code "6", every checkable item that is currently
     * checked; success is reported as function 12.
     */
    public final void syncUncheckedItems(IMyActivity iMyActivity, CartResponseShop cartResponseShop, ViewGroup viewGroup) {
        if (cartResponseShop != null && cartResponseShop.getCartSummary() != null && cartResponseShop.getCartSummary().size() != 0) {
            ArrayList skus = new ArrayList();
            ArrayList packs = new ArrayList();
            for (Object next : cartResponseShop.getCartSummary()) {
                if (next instanceof CartResponseSku) {
                    CartResponseSku cartResponseSku = (CartResponseSku) next;
                    // The test is the inverse of syncCheckedItems: a sku is taken when it is
                    // checkable and checked.
                    if (!(cartResponseSku.isNoCheck == 1 || !cartResponseSku.isChecked())) {
                        skus.add(new CartSkuSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum(), cartResponseSku.storeId, cartResponseSku.skuUuid));
                    }
                } else if (next instanceof CartResponseSuit) {
                    CartResponseSuit cartResponseSuit = (CartResponseSuit) next;
                    // An unchecked suit is skipped entirely here, so its checked children are
                    // never looked at.
                    if (cartResponseSuit.isChecked()) {
                        CartPackSummary cartPackSummary = new CartPackSummary(cartResponseSuit.getPackId(), Integer.valueOf(cartResponseSuit.getNum()), cartResponseSuit.getsType());
                        if (cartResponseSuit.itemType == 4) {
                            // The outer test already requires isChecked, so for a whole suit of
                            // itemType 4 this adds only the isNoCheck test.
                            if (!(cartResponseSuit.isNoCheck == 1 || !cartResponseSuit.isChecked())) {
                                cartPackSummary.setChildItems(cartResponseSuit.getChildItems());
                            }
                        } else {
                            ArrayList childItems = cartResponseSuit.getChildItems();
                            for (int i = 0; childItems != null && i < childItems.size(); i++) {
                                if (childItems.get(i) instanceof CartSummary) {
                                    CartSummary cartSummary = (CartSummary) childItems.get(i);
                                    if (cartSummary.itemType == 1) {
                                        if (cartSummary instanceof CartResponseSku) {
                                            CartResponseSku childSku = (CartResponseSku) cartSummary;
                                            if (!(childSku.isNoCheck == 1 || !childSku.isChecked())) {
                                                cartPackSummary.addSku(childSku);
                                            }
                                        }
                                    } else if (cartSummary instanceof CartResponseSuit) {
                                        CartResponseSuit childSuit = (CartResponseSuit) cartSummary;
                                        if (!(childSuit.isNoCheck == 1 || !childSuit.isChecked())) {
                                            CartSkuSummary cartSkuSummary = new CartSkuSummary(childSuit.getPackId(), childSuit.getNum());
                                            if (cartResponseSuit.itemType == 9) {
                                                cartSkuSummary.setsType("24");
                                            } else if (cartResponseSuit.itemType == 12) {
                                                cartSkuSummary.setsType("29");
                                            }
                                            cartPackSummary.addSku(cartSkuSummary);
                                        }
                                    }
                                }
                            }
                        }
                        // Same rule as in syncCheckedItems: a pack that ended with no child items
                        // is not sent.
                        if (!(cartPackSummary.getChildItems() == null || cartPackSummary.getChildItems().size() <= 0)) {
                            packs.add(cartPackSummary);
                        }
                    }
                }
            }
            if (skus.size() != 0 || packs.size() != 0) {
                ArrayList operates = new ArrayList();
                operates.add(new CartRequestOperate(skus, packs, "6"));
                CartRequest cartRequest = new CartRequest(operates);
                cartRequest.setLoadingViewRoot(viewGroup);
                cartRequest.setModelGroupUtil(this.cacheUtil);
                cartRequest.isEffect = true;
                cartRequest.isNotify = true;
                ShoppingBaseController.syncCartUnCheckSingle(iMyActivity, cartRequest, createSyncListener(12), new QueueCancelListener(this));
            }
        }
    }

    /**
     * Success is reported as function 7.
     */
    public final void selectOne(IMyActivity activity, CartSkuSummary cartSkuSummary, CartPackSummary cartPackSummary, ViewGroup loadingViewRoot) {
        ShoppingBaseController.selectOneProductOrPack(this.cacheUtil, activity, cartSkuSummary, cartPackSummary, createSyncListener(7), loadingViewRoot, new QueueCancelListener(this));
    }

    /**
     * Counterpart of selectOne, reported as function 8.
     */
    public final void unselectOne(IMyActivity activity, CartSkuSummary cartSkuSummary, CartPackSummary cartPackSummary, ViewGroup loadingViewRoot) {
        ShoppingBaseController.unSelectOneProductOrPack(this.cacheUtil, activity, cartSkuSummary, cartPackSummary, createSyncListener(8), loadingViewRoot, new QueueCancelListener(this));
    }

    /**
     * A null param does nothing. Otherwise the edit is reported as function 17 from the edit view
     * and 9 elsewhere, and the param's own isEffect flag and loading root are passed through.
     */
    public final void editItems(CartRequestParam cartRequestParam) {
        if (cartRequestParam != null) {
            int function = 9;
            if (cartRequestParam.isEditView) {
                function = 17;
            }
            ShoppingBaseController.editProductOrPackList(this.cacheUtil, cartRequestParam.myActivity, cartRequestParam.skus, cartRequestParam.packs, createSyncListener(function), cartRequestParam.isEffect, cartRequestParam.loadingRootLayout, new QueueCancelListener(this));
        }
    }

    /**
     * Reported as function 1, while the single-item deletes below and deleteItems report 13.
     */
    public final void deleteProductOrPackList(IMyActivity activity, ArrayList<CartSkuSummary> arrayList, ArrayList<CartPackSummary> packSummaries, ViewGroup pgrRoot) {
        ShoppingBaseController.deleteProductOrPackList(this.cacheUtil, activity, arrayList, packSummaries, createSyncListener(1), pgrRoot, new QueueCancelListener(this));
    }

    /**
     * This delete and the next two share function 13, so subscribers cannot tell them apart by
     * code alone.
     */
    public final void deleteGiftFromPack(IMyActivity activity, CartSkuSummary summary, CartPackSummary packSummary, ViewGroup loadingViewRoot) {
        ShoppingBaseController.deleteOneGiftFormPack(this.cacheUtil, activity, summary, packSummary, createSyncListener(13), loadingViewRoot, new QueueCancelListener(this));
    }

    public final void deletePack(IMyActivity activity, CartPackSummary summary, ViewGroup loadingViewRoot) {
        ShoppingBaseController.deleteOnePack(this.cacheUtil, activity, summary, createSyncListener(13), loadingViewRoot, new QueueCancelListener(this));
    }

    public final void deleteProduct(IMyActivity activity, CartSkuSummary summary, ViewGroup loadingViewRoot) {
        ShoppingBaseController.deleteOneProduct(this.cacheUtil, activity, summary, createSyncListener(13), loadingViewRoot, new QueueCancelListener(this));
    }

    /**
     * This call and batchChangePromotion report function -1 and, unlike most mutations here, pass
     * no QueueCancelListener.
     */
    public final void batchDeleteMustGift(IMyActivity activity, ArrayList<CartSkuGiftSummary> skuGifts, ArrayList<CartPackGiftSummary> packGifts, ViewGroup loadingViewRoot) {
        ShoppingBaseController.batchDeleteMustGift(this.cacheUtil, activity, skuGifts, packGifts, createSyncListener(-1), loadingViewRoot);
    }

    public final void batchChangePromotion(IMyActivity activity, ArrayList<CartSkuGiftSummary> skuGifts, ArrayList<CartPackGiftSummary> packGifts, ViewGroup loadingViewRoot) {
        ShoppingBaseController.batchChangePromotion(this.cacheUtil, activity, skuGifts, packGifts, createSyncListener(-1), loadingViewRoot);
    }

    /**
     * The caller chooses the operation code, and it is echoed back in the sync event.
     */
    public final void changeBestPromotion(IMyActivity activity, JDJSONObject jDJSONObject, int function, ViewGroup loadingViewRoot) {
        ShoppingBaseController.changeBestPromotion(this.cacheUtil, activity, jDJSONObject, createSyncListener(function), loadingViewRoot);
    }

    /**
     * Builds at most one YanBaoDot pack and one service pack and sends them in a single request.
     * With both lists null or empty nothing is sent and no listener is called.
     */
    public final void addYbAndService(IMyActivity iMyActivity, ArrayList<YanBaoDot> yanBaoDots, ArrayList<ServiceSkuVo> serviceSkus, boolean useCommonListener, HttpGroup.OnCommonListener onCommonListener) {
        boolean hasYanBao;
        boolean hasService = true;
        if (yanBaoDots == null || yanBaoDots.size() <= 0) {
            hasYanBao = false;
        } else {
            hasYanBao = true;
        }
        if (serviceSkus == null || serviceSkus.size() <= 0) {
            hasService = false;
        }
        if (hasYanBao || hasService) {
            ArrayList packs = new ArrayList();
            if (hasYanBao) {
                // The first element supplies the main sku, the optional suit id and the count for
                // the whole pack; if it is null, that list is skipped even when later elements
                // exist.
                YanBaoDot yanBaoDot = yanBaoDots.get(0);
                if (yanBaoDot != null) {
                    int num = yanBaoDot.num;
                    // Without a suitId the pack is (skuId, num, "8"); with one it is (skuId,
                    // suitId, num, "7").
                    CartPackSummary cartPackSummary = TextUtils.isEmpty(yanBaoDot.suitId) ? new CartPackSummary(yanBaoDot.skuId, Integer.valueOf(num), "8") : new CartPackSummary(yanBaoDot.skuId, yanBaoDot.suitId, Integer.valueOf(num), "7");
                    Iterator<YanBaoDot> it = yanBaoDots.iterator();
                    while (it.hasNext()) {
                        // Example: dots [{id A, num 2}, {id B, num 3}] give two child skus, A and
                        // B, both with count 2, because num is taken from the first dot.
                        cartPackSummary.addSku(new CartSkuSummary(it.next().id, num));
                    }
                    packs.add(cartPackSummary);
                }
            }
            if (hasService) {
                ServiceSkuVo serviceSkuVo = serviceSkus.get(0);
                if (serviceSkuVo != null) {
                    // The service pack always has count 1 and sType "8"; its second id is vskuId
                    // when present, otherwise suitPromoId.
                    CartPackSummary servicePack = TextUtils.isEmpty(serviceSkuVo.vskuId) ? new CartPackSummary(serviceSkuVo.skuId, serviceSkuVo.suitPromoId, Integer.valueOf(1), "8") : new CartPackSummary(serviceSkuVo.skuId, serviceSkuVo.vskuId, Integer.valueOf(1), "8");
                    Iterator<ServiceSkuVo> it2 = serviceSkus.iterator();
                    while (it2.hasNext()) {
                        ServiceSkuVo next = it2.next();
                        CartSkuSummary cartSkuSummary = new CartSkuSummary(next.serviceSkuId, 1);
                        // Each service child is flagged service = 1. Its suitType is 2 when the
                        // first item's vskuId is set, 1 when only its suitPromoId is set, and left
                        // unchanged otherwise, the same for every child.
                        cartSkuSummary.getExtFlag().service = 1;
                        if (!TextUtils.isEmpty(serviceSkuVo.vskuId)) {
                            cartSkuSummary.getExtFlag().suitType = 2;
                        } else if (!TextUtils.isEmpty(serviceSkuVo.suitPromoId)) {
                            cartSkuSummary.getExtFlag().suitType = 1;
                        }
                        servicePack.addSku(cartSkuSummary);
                    }
                    packs.add(servicePack);
                }
            }
            // MultiSyncListener routes the outcome according to useCommonListener.
            ShoppingBaseController.addYbAndService(this.cacheUtil, iMyActivity, packs, new MultiSyncListener(useCommonListener, onCommonListener));
        }
    }

    /**
     * Uses the same outcome routing as addYbAndService; packs is passed through without any
     * checks.
     */
    public final void deleteYbAndService(IMyActivity activity, ArrayList<CartPackSummary> packs, boolean useCommonListener, HttpGroup.OnCommonListener onCommonListener) {
        ShoppingBaseController.deleteYbAndService(this.cacheUtil, activity, new MultiSyncListener(useCommonListener, onCommonListener), packs);
    }

    /**
     * Deletes services or gifts of the packs' main items; the answer comes back as a
     * "cartSyncEnd" event, so the listener is not told.
     */
    public final void deleteCartItems(IMyActivity activity, ArrayList<CartPackSummary> packs, HttpGroup.OnCommonListener onCommonListener) {
        deleteYbAndService(activity, packs, false, onCommonListener);
    }

    /**
     * Deletes whole items (skus and packs, e.g. a suit with the service sku added to it); reports
     * function 13 like the single deletes.
     */
    public final void deleteItems(IMyActivity activity, ArrayList<? extends CartSummary> skus, ArrayList<? extends CartSummary> packs, ViewGroup loadingViewRoot) {
        // Accepts lists of any CartSummary subtype, unlike deleteProductOrPackList, which is typed
        // to sku and pack summaries.
        ShoppingBaseController.deleteProductOrPackList(this.cacheUtil, activity, skus, packs, createSyncListener(13), loadingViewRoot, new QueueCancelListener(this));
    }

    /**
     * Both gift-box methods key the pack by the main sku id with an empty second id and sType
     * "22", and give the gift sku the main sku's count. Example: a main sku with num 3 sends a
     * gift count of 3.
     */
    public final void removeGiftBox(IMyActivity iMyActivity, String giftSkuId, CartResponseSku cartResponseSku) {
        CartPackSummary cartPackSummary = new CartPackSummary(cartResponseSku.getSkuId(), "", Integer.valueOf(cartResponseSku.getNum()), "22");
        ArrayList skus = new ArrayList();
        skus.add(new CartSkuSummary(giftSkuId, cartResponseSku.getNum()));
        // No common listener is given, so the outcome always becomes a cart event with function
        // -1.
        ShoppingBaseController.batchDeleteGiftBox(this.cacheUtil, iMyActivity, skus, cartPackSummary, new MultiSyncListener(false, null));
    }

    public final void addSkuToCart(IMyActivity iMyActivity, String giftSkuId, CartResponseSku cartResponseSku) {
        CartPackSummary cartPackSummary = new CartPackSummary(cartResponseSku.getSkuId(), "", Integer.valueOf(cartResponseSku.getNum()), "22");
        cartPackSummary.addSku(new CartSkuSummary(giftSkuId, cartResponseSku.getNum()));
        // Adds the gift inside that pack with operate code "2" and no loose skus.
        CartRequest cartRequest = new CartRequest(new CartRequestOperate(null, cartPackSummary, "2"));
        cartRequest.setModelGroupUtil(this.cacheUtil);
        MultiSyncListener multiSyncListener = new MultiSyncListener(false, null);
        // The listener gets the pack's child list before the request goes out.
        multiSyncListener.setSkuItems(cartPackSummary.getChildItems());
        ShoppingBaseController.syncCartAdd(iMyActivity, cartRequest, new ShoppingBaseController.ShoppingHttpListener(multiSyncListener), true, true);
    }

    /**
     * Creating the listener is what stamps lastSyncTime, so build it only right before the request
     * that uses it; a listener built and not used would make the pending request's reply be
     * dropped.
     */
    private SyncListener createSyncListener(int function) {
        return new SyncListener(function);
    }

    /**
     * General path: the caller sets the operations in request and picks the function code echoed
     * in the event.
     */
    public final void syncCart(BaseActivity activity, CartRequest request, int function) {
        request.setModelGroupUtil(this.cacheUtil);
        ShoppingBaseController.syncCart(activity, request, new ShoppingBaseController.ShoppingHttpListener(createSyncListener(function)), new QueueCancelListener(this));
    }

    /**
     * The "productLineId" value is fixed, and the answer goes to FirstPurchaseListener rather than
     * through cart events.
     */
    public final void queryFirstTimePurchase(BaseActivity activity) {
        if (activity != null) {
            JSONObject jSONObject = new JSONObject();

            try {
                jSONObject.put("productLineId", "0005");
            }
            catch (JSONException e) {
                // A failed put is only reported, and the request is still sent with what was set.
                e.printStackTrace();
                ExceptionReporter.reportExceptionToBugly(e);
            }

            FirstPurchaseListener firstPurchaseListener = new FirstPurchaseListener(this);
            HttpSetting httpSetting = new HttpSetting();
            httpSetting.setHost(Configuration.getCartHost());
            httpSetting.setFunctionId("firstTimePurchaseGetUserPopState");

            httpSetting.setUseFastJsonParser(true);
            httpSetting.setJsonParams(jSONObject);
            httpSetting.setNotifyUser(true);
            httpSetting.setOnTouchEvent(false);
            httpSetting.setEffect(1);
            httpSetting.setListener(firstPurchaseListener);
            activity.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * Asks for the first page of five similar products. The position is held only by
     * SimilarProductListener, and skuId is both sent and held by it.
     */
    public final void querySimilarProducts(BaseActivity activity, int position, String skuId) {
        if (activity != null) {
            JSONObject jSONObject = new JSONObject();

            try {
                jSONObject.put("skuId", skuId);
                jSONObject.put("page", 1);
                jSONObject.put("pagesize", 5);
                jSONObject.put("origin", "similarPop");
            }
            catch (JSONException e) {
                e.printStackTrace();
                ExceptionReporter.reportExceptionToBugly(e);
            }

            SimilarProductListener similarProductListener = new SimilarProductListener(this, position, skuId);
            HttpSetting httpSetting = new HttpSetting();
            httpSetting.setHost(Configuration.getCartHost());
            httpSetting.setFunctionId("similarProdList");
            httpSetting.setUseFastJsonParser(true);
            httpSetting.setJsonParams(jSONObject);
            // Unlike queryFirstTimePurchase, this request sets notifyUser to false and effect to
            // 0.
            httpSetting.setNotifyUser(false);
            httpSetting.setOnTouchEvent(false);
            httpSetting.setEffect(0);
            httpSetting.setListener(similarProductListener);
            activity.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * Asks CartJumpUtils2 for the "otcAuthUrl" config entry, and CartConfigListener handles the
     * answer.
     */
    public final void queryCartConfig(IMyActivity iMyActivity) {
        CartJumpUtils2.queryCartConfig(iMyActivity, 1, "otcAuthUrl", true, true, new CartConfigListener(this));
    }

    /**
     * Static and fire-and-forget here; nothing in this class handles the answer.
     */
    public static void loadCartConfigInfo(IMyActivity iMyActivity) {
        ShoppingBaseController.queryCartConfigInformation(iMyActivity);
    }

    /**
     * Static and separate from cart events: the caller's listener gets the result, the loading
     * view appears in loadingRootLayout, and the host is looked up under "personal_host".
     */
    public static void batchFavorite(IMyActivity iMyActivity, JSONArray jsonArray, ViewGroup loadingRootLayout, HttpGroup.CustomOnAllListener onAllListener) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.putJsonParam("productIdSet", jsonArray);
        httpSetting.setFunctionId("batchFavorite");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setHost(HostConfig.getInstance().getHost("personal_host"));
        httpSetting.setListener(onAllListener);
        httpSetting.setProgressBarRootLayout(loadingRootLayout);
        httpSetting.setEffect(1);
        iMyActivity.getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * Only couponId is sent, to the personal host; first and second are held by BindCouponListener
     * for handling the answer.
     */
    public final void bindCoupon(BaseActivity activity, String first, String couponId, String second) {
        if (activity != null) {
            JSONObject jSONObject = new JSONObject();

            try {
                jSONObject.put("couponId", couponId);
            }
            catch (JSONException e) {
                e.printStackTrace();
                ExceptionReporter.reportExceptionToBugly(e);
            }

            BindCouponListener bindCouponListener = new BindCouponListener(this, first, second);
            HttpSetting httpSetting = new HttpSetting();
            httpSetting.setHost(Configuration.getPersonalHost());
            httpSetting.setFunctionId("bindCoupon");

            httpSetting.setUseFastJsonParser(true);
            httpSetting.setJsonParams(jSONObject);
            httpSetting.setOnTouchEvent(false);
            httpSetting.setEffect(1);
            httpSetting.setListener(bindCouponListener);
            activity.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * flag and type go only to the listener; the controller call itself always uses false and
     * null.
     */
    public final void queryInternationalAuth(BaseActivity activity, boolean flag, int type) {
        SettlementAuthController.queryInternationalAuth(activity, false, null, new InternationalAuthListener(this, flag, type));
    }

    /**
     * Sends the cart uuid, the coupon summaries and, when available, the eid read from
     * LogoManager; results reach the callback through BatchGetCouponListener.
     */
    public final void getCanGetCoupons(BaseActivity activity, ArrayList<CartCanGetCoupon> cartCanGetCoupons, CartCouponCallback callback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("cartuuid", StatisticsReportUtil.readCartUUID());
            jSONObject.put("coupons", CartCanGetCoupon.toSummaryParams(cartCanGetCoupons));
            LogoManager.getInstance(activity.getApplicationContext()).init(LogoManager.ServerLocation.CHA);
            String eid = LogoManager.getInstance(activity.getApplicationContext()).getLogo();
            // An empty eid is left out of the request rather than sent as an empty field.
            if (!TextUtils.isEmpty(eid)) {
                jSONObject.put("eid", eid);
            }
        }
        catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with the fields put
            // before the failure.
            e.printStackTrace();
        }
        BatchGetCouponListener batchGetCouponListener = new BatchGetCouponListener(this, callback);
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCartHost());
        httpSetting.setFunctionId("cartBatchGetCoupon");
        httpSetting.setJsonParams(jSONObject);
        httpSetting.setNotifyUser(false);
        httpSetting.setOnTouchEvent(false);
        httpSetting.setEffect(1);
        httpSetting.setListener(batchGetCouponListener);
        httpSetting.setUseFastJsonParser(true);
        if (activity != null) {
            activity.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * Nothing happens for a null activity or a null coupon.
     */
    public final void receiveCoupon(BaseActivity activity, CartRecCoupon cartRecCoupon, int position) {
        if (activity != null && cartRecCoupon != null) {
            // act is read as "roleId,roleKey", so "123,abc" gives roleId 123 and roleKey "abc". A
            // null act, or one without a comma, gives roleKey "" and roleId -1, and parts after
            // the second are ignored.
            String[] split = (cartRecCoupon.act == null ? "" : cartRecCoupon.act).split(",");
            String roleKey;
            long roleId;
            if (split.length > 1) {
                roleKey = split[1];
                try {
                    roleId = Long.parseLong(split[0]);
                }
                catch (NumberFormatException e) {
                    ExceptionReporter.reportExceptionToBugly(e);
                    // A non-numeric first part is reported and falls back to -1, while the roleKey
                    // from the second part is kept.
                    roleId = -1;
                }
            } else {
                roleKey = "";
                roleId = -1;
            }
            // The batch id becomes text through string concatenation, and the position goes to the
            // listener together with the coupon.
            CartCouponUtils.receiveCoupon(activity,
                new CouponRecieveRequestEntity("3",
                    roleKey,
                    roleId,
                    "" + cartRecCoupon.mBatchId,
                    "openApp.jdMobile://virtual?params=" +
                        "{\"category\":\"jump\",\"des\":\"cart\"}"),
                new ReceiveCouponListener(this, cartRecCoupon, position));
        }
    }

    /**
     * Issues the "smasheggsupreme" request with a null listener, so nothing in this class reacts
     * to its answer.
     */
    public static void prefetchSmashEgg(BaseActivity activity) {
        CartHttpCacheUtil cartHttpCacheUtil = new CartHttpCacheUtil();
        String params = "";
        cartHttpCacheUtil.host = Configuration.getCartHost();
        cartHttpCacheUtil.addUseCache(activity, activity.getHttpGroupaAsynPool(), "smasheggsupreme", params, null);
    }

    /**
     * Uses a fresh cache util on the cart host. With a null entity an empty JSON object is sent;
     * otherwise both ids are sent as strings.
     */
    public final void bindEggCoupon(BaseActivity baseActivity, CartEggCouponEntity cartEggCouponEntity, RepositoryCallback<CartEggCouponEntity> repositoryCallback) {
        CartHttpCacheUtil cartHttpCacheUtil = new CartHttpCacheUtil();
        cartHttpCacheUtil.host = Configuration.getCartHost();
        JDJSONObject jDJSONObject = new JDJSONObject();
        if (cartEggCouponEntity != null) {
            try {
                jDJSONObject.put("couponId", String.valueOf(cartEggCouponEntity.exclusiveId));
                jDJSONObject.put("batchId", String.valueOf(cartEggCouponEntity.batchId));
            }
            catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.reportExceptionToBugly(e);
            }
        }
        cartHttpCacheUtil.addUseCache(baseActivity, baseActivity.getHttpGroupaAsynPool(), "bindCoupon", jDJSONObject.toString(), new BindEggCouponListener(this, repositoryCallback));
    }

    /**
     * skuId and skuNum are always sent, and the other ids only when non-empty. Nothing is sent
     * when the activity or its http group is null, and CustomPageJumpListener handles the answer.
     */
    public final void jumpToCustomPage(IMyActivity iMyActivity, CartJumpToCustomPageParam cartJumpToCustomPageParam, ViewGroup loadingRootLayout) {
        if (iMyActivity != null) {
            HttpSetting httpSetting = new HttpSetting();
            httpSetting.setProgressBarRootLayout(loadingRootLayout);
            httpSetting.setFunctionId("c2MJumpInfo");
            httpSetting.setUseFastJsonParser(true);
            httpSetting.setHost(Configuration.getCartHost());
            httpSetting.putJsonParam("skuId", cartJumpToCustomPageParam.skuId);
            httpSetting.putJsonParam("skuNum", cartJumpToCustomPageParam.skuNum);
            if (!TextUtils.isEmpty(cartJumpToCustomPageParam.skuUuid)) {
                httpSetting.putJsonParam("skuUuid", cartJumpToCustomPageParam.skuUuid);
            }
            if (!TextUtils.isEmpty(cartJumpToCustomPageParam.customInfoId)) {
                httpSetting.putJsonParam("customInfoId", cartJumpToCustomPageParam.customInfoId);
            }
            if (!TextUtils.isEmpty(cartJumpToCustomPageParam.packId)) {
                httpSetting.putJsonParam("packId", cartJumpToCustomPageParam.packId);
            }
            if (!TextUtils.isEmpty(cartJumpToCustomPageParam.ybServiceId)) {
                httpSetting.putJsonParam("ybServiceId", cartJumpToCustomPageParam.ybServiceId);
            }
            if (!TextUtils.isEmpty(cartJumpToCustomPageParam.homeServiceId)) {
                httpSetting.putJsonParam("homeServiceId", cartJumpToCustomPageParam.homeServiceId);
            }
            httpSetting.setEffect(1);
            httpSetting.setListener(new CustomPageJumpListener(this));
            HttpGroup httpGroup = iMyActivity.getHttpGroupaAsynPool();
            if (httpGroup != null) {
                httpGroup.add(httpSetting);
            }
        }
    }

    @Override
    public void clearState(int state) {

    }

    @Override
    public void cancleIO() {

    }

}
