/*
 * Router entry points for the shopping cart, each taking a Context, a JDJSONObject and a
 * RouterEntry: opening the cart page with anchor extras, recording an anchor target, showing the
 * promotion-selection and cart-clean dialogs, opening the gift pool page, forwarding add-to-cart
 * requests, and answering queries for the cart count, server parameters and order product info.
 * Most methods report back through routerEntry.callBackListener, using error code 703 for missing
 * or unusable input, and onComplete, often only on a CallBackWithReturnListener, for success. The
 * CartGlobalState singleton is the shared state: anchor fields and the swap-item flag are written
 * here, and the cached cart response and image domain are read here. Dialog paths need a
 * BaseActivity, taken from the context or, for the clean dialog, from the transfer param first,
 * and they show nothing if that activity is finishing.
 */
package com.jd.lib.cart.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.dialog.CartCleanDialog;
import com.jd.lib.cart.dialog.CartSelectPromotionDialog;
import com.jd.lib.cart.activity.GiftPoolActivity;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.CartFloorExtraParam;
import com.jd.lib.cart.engine.entity.param.CartSelectPromotionParam;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.AddCartUniformUtil;
import com.jd.lib.cart.utils.PromotionUtil;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.BaseFrameUtil;
import com.weltetia.common.cart.CartUniformState;
import com.weltetia.common.cart.clean.CartCleanTransParam;
import com.weltetia.common.cart.clean.entity.CartClearResponse;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.controller.SubShoppingBaseController;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.GiftPool;
import com.weltetia.common.entity.cart.methodEntity.CartForRefreshPdEntity;
import com.weltetia.common.unification.router.CallBackListener;
import com.weltetia.common.unification.router.CallBackWithReturnListener;
import com.weltetia.common.unification.router.JDRouterUtil;
import com.weltetia.common.unification.router.builder.RouterEntry;
import com.weltetia.common.unification.router.builderimpl.CartCleanDialogBuilder;
import com.weltetia.common.utils.StringUtil;
import com.weltetia.common.utils.ToastUtil;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.oklog.OKLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 购物车模块
 */
@SuppressWarnings("unused")
public class JDCartModuleNew {

    /**
     * 显示购物车（增加锚点等Intent参数）
     */
    public void show(Context context, JDJSONObject jsonParam, RouterEntry routerEntry) {
        // A null context cannot start an activity, so the caller gets error 703 and no navigation
        // happens.
        if (context == null) {
            if (routerEntry != null && routerEntry.callBackListener != null) {
                routerEntry.callBackListener.onError(703);
            }
            return;
        }
        // The Bundle stays null when jsonParam is null, so the cart page opens with no anchor or
        // location extras at all.
        Bundle data = null;
        if (jsonParam != null) {
            JDJSONObject anchorPointJson = jsonParam.optJSONObject("anchorPoint");
            data = new Bundle();
            // An anchorPoint object wins over the location fields; for example
            // {"anchorPoint":{...},"locationSkuId":"1"} passes only the serialized anchorPoint
            // string and drops locationSkuId.
            if (anchorPointJson != null) {
                data.putString("anchorPoint", anchorPointJson.toString());
            } else {
                // Each location field is copied only when non-empty, so a request with only
                // locationSkuPrice still passes that one extra.
                if (!TextUtils.isEmpty(jsonParam.optString("locationSkuId"))) {
                    data.putString("locationSkuId", jsonParam.optString("locationSkuId"));
                }
                if (!TextUtils.isEmpty(jsonParam.optString("locationSkuPrice"))) {
                    data.putString("locationSkuPrice", jsonParam.optString("locationSkuPrice"));
                }
            }
        }
        // The cart page is opened by its deep link host "shoppingcart", with the Bundle built
        // above as its extras.
        DeepLinkCommonHelper.startActivityDirect(context, "shoppingcart", data);
        // Success is reported only to a CallBackWithReturnListener; a plain CallBackListener gets
        // no completion call on this path.
        if (routerEntry != null && routerEntry.callBackListener instanceof CallBackWithReturnListener) {
            ((CallBackWithReturnListener) routerEntry.callBackListener).onComplete();
        }
    }

    /**
     * 定位到一个锚点 anchor
     *
     * @param context      Activity
     * @param jsonParam    JDJSONObject
     * @param routerEntry  RouterEntry
     */
    public void anchor(Context context, JDJSONObject jsonParam, RouterEntry routerEntry) {
        //参数解析失败的话，提示异常
        try {
            // Debug-only trace of the raw router input.
            if (CartLog.isDebug) CartLog.log("anchor", "jsonParam-->" + jsonParam);
            // A null jsonParam and an anchorPoint-less jsonParam both end in error 703 without
            // touching global state.
            if (jsonParam == null) {
                if (routerEntry != null && routerEntry.callBackListener != null) {
                    routerEntry.callBackListener.onError(703);
                }
                return;
            }
            // The anchor target is not passed to any page here; it is written into
            // CartGlobalState, replacing whatever anchor was stored before.
            JDJSONObject anchorPointJson = jsonParam.optJSONObject("anchorPoint");
            if (CartLog.isDebug) CartLog.log("anchor", "anchorPointJson-->" + anchorPointJson);
            if (anchorPointJson == null) {
                if (routerEntry != null && routerEntry.callBackListener != null) {
                    routerEntry.callBackListener.onError(703);
                }
                return;
            }
            //锚点参数专门存在于全局管理状态里
            CartGlobalState.getInstance().anchorSkuId = anchorPointJson.optString("skuId");
            CartGlobalState.getInstance().anchorStoreId = anchorPointJson.optString("storeId");
            // A missing anchorPointType is stored as 0.
            CartGlobalState.getInstance().anchorPointType = anchorPointJson.optInt("anchorPointType", 0);
            if (routerEntry != null && routerEntry.callBackListener instanceof CallBackWithReturnListener) {
                ((CallBackWithReturnListener) routerEntry.callBackListener).onComplete();
            }
        } catch (Exception e) {
            // Any exception while reading the parameters is turned into error 703, so the router
            // caller always gets a response on failure.
            if (routerEntry != null && routerEntry.callBackListener != null) {
                routerEntry.callBackListener.onError(703);
            }
            e.printStackTrace();
        }
    }

    /**
     * 显示选择促销弹窗，参数来自 extraBundle 中的 CartFloorExtraParam
     *
     * @param context     上下文
     * @param jsonParam   入参
     * @param routerEntry 路由
     */
    public void showSelectPromotionDialogNew(Context context, JDJSONObject jsonParam, RouterEntry routerEntry) {
        // Unlike the other entry points, this one returns silently with no callback when the
        // context is not a BaseActivity or the extras are missing.
        if (context == null || routerEntry == null || routerEntry.extraBundle == null || !(context instanceof BaseActivity)) {
            return;
        }
        final BaseActivity activity = (BaseActivity) context;
        // The floor data arrives as a Parcelable under the key "CartFloorExtraParam" in
        // extraBundle, not in jsonParam.
        final CartFloorExtraParam cartFloorExtraParam = routerEntry.extraBundle.getParcelable("CartFloorExtraParam");
        if (cartFloorExtraParam == null) {
            return;
        }
        // The three nullable fields decide the case below: no suit means a plain item, a suit
        // without parentSuitItem means an item inside a suit, and a suit with a parentSuitItem
        // means the suit itself is the item whose promotion changes.
        final CartResponseSku sku = cartFloorExtraParam.sku;
        final CartResponseSuit suit = cartFloorExtraParam.suit;
        final CartResponseSuit parentSuitItem = cartFloorExtraParam.parentSuitItem;
        // The listener only runs after the user picks a promotion in the dialog; it builds the
        // change request and sends it to the server.
        final CartSelectPromotionDialog.OnSelectListener mListener = new CartSelectPromotionDialog.OnSelectListener() {
            @Override
            public void onSelected(CartPromotion promotionInfo) {
                final CartSkuGiftSummary mCartSkuGiftSummary;
                // For plain items and items inside a suit, the anchor and the gift summary use the
                // sku id and quantity.
                if (suit == null) { // 非组合套装
                    CartGlobalState.getInstance().anchorSkuId = sku.getSkuId(); // 标志位
                    mCartSkuGiftSummary = new CartSkuGiftSummary(sku.getSkuId(), sku.getNum());
                } else { // 组合套装
                    if (parentSuitItem == null) {
                        CartGlobalState.getInstance().anchorSkuId = sku.getSkuId(); // 标志位
                        mCartSkuGiftSummary = new CartSkuGiftSummary(sku.getSkuId(), sku.getNum());
                    } else {
                        // In the nested-suit case the suit's packId acts as the item id, both as
                        // the anchor and in the gift summary.
                        CartGlobalState.getInstance().anchorSkuId = suit.getPackId(); // 标志位
                        // 套装中类型表字段,表示：0非换购商品，4换购商品
                        mCartSkuGiftSummary = new CartSkuGiftSummary(suit.getPackId(), suit.getNum());
                        // The parent's itemType picks the sType: 12 yields "29", any other value
                        // yields "24".
                        if (parentSuitItem.itemType == 12) {
                            mCartSkuGiftSummary.setsType("29");
                        } else {
                            mCartSkuGiftSummary.setsType("24");
                        }
                        // A suit with sType "4" marks the change as a swap item in global state;
                        // the flag is set here and never cleared in this class.
                        if (TextUtils.equals(suit.getsType(), "4")) {
                            CartGlobalState.getInstance().isSwapItem = true;
                        }
                    }
                }

                // The chosen promotion's id is attached to the single item sent for the change.
                mCartSkuGiftSummary.promotionId = promotionInfo.id;
                ArrayList<CartSkuGiftSummary> mProduct = new ArrayList<>();
                mProduct.add(mCartSkuGiftSummary);
                // 促销变更
                if (suit == null) { // 非组合套装
                    // A plain item is sent as a one-element product list with no packs.
                    ShoppingBaseController.batchChangePromotion(null, activity, mProduct, null, new PromotionUtil.ChangeCallback(), null);
                } else {
                    // Suit items are wrapped in a pack: the suit itself when there is no parent,
                    // otherwise the parent suit; e.g. sku X inside suit S is sent as pack S, with
                    // S's num and sType, containing X.
                    ArrayList<CartPackGiftSummary> pack = new ArrayList<>();
                    CartPackGiftSummary mCartPackGiftSummary;
                    if (parentSuitItem == null) {
                        mCartPackGiftSummary = new CartPackGiftSummary(suit.getPackId(), suit.getNum(), mProduct, suit.getsType());
                    } else {
                        mCartPackGiftSummary = new CartPackGiftSummary(parentSuitItem.getPackId(), parentSuitItem.getNum(), mProduct, parentSuitItem.getsType());
                    }
                    pack.add(mCartPackGiftSummary);
                    // 促销变更
                    ShoppingBaseController.batchChangePromotion(null, activity, null, pack, new PromotionUtil.ChangeCallback(), null);
                }
            }
        };
        // The dialog's header data and promotion list come from the sku when there is no
        // parentSuitItem, or from the suit's own virtual sku otherwise.
        CartSelectPromotionParam mCartSelectPromotionParam = new CartSelectPromotionParam();
        String mainSkuId;
        ArrayList<CartPromotion> promotionList;
        if (parentSuitItem == null) {
            mainSkuId = sku.getSkuId();
            promotionList = sku.getCanSelectPromotions();
            mCartSelectPromotionParam.url = sku.getImgUrl();
            mCartSelectPromotionParam.price = sku.getPriceShow();
            mCartSelectPromotionParam.skuId = sku.getSkuId();
        } else {
            // "-100" is passed as the main sku id when the suit itself is the selected item.
            mainSkuId = "-100";
            promotionList = suit.canSelectPromotions;
            mCartSelectPromotionParam.url = suit.vskuSelf.getImgUrl();
            mCartSelectPromotionParam.price = suit.getPriceShow();
            mCartSelectPromotionParam.skuId = suit.vskuId;
        }
        CartSelectPromotionDialog mCartSelectPromotionDialog = new CartSelectPromotionDialog(activity, mainSkuId, promotionList, mListener);
        mCartSelectPromotionDialog.setPromotionParam(mCartSelectPromotionParam);
        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // dialog is only shown while the activity is still alive.
        if (!activity.isFinishing()) {
            mCartSelectPromotionDialog.show();
        }
    }


    /**
     * 打开 GiftPoolActivity 页面
     *
     * @param context     Activity
     * @param jsonParam   JDJSONObject
     * @param routerEntry RouterEntry
     */
    public void show3C(Context context, JDJSONObject jsonParam, RouterEntry routerEntry) {
        // Missing context or parameters end the call silently, with no callback.
        if (context == null || jsonParam == null) {
            return;
        }
        try {
            Class<?> toActivity = GiftPoolActivity.class;
            Intent intent = new Intent(context, toActivity);
            Bundle data = new Bundle();
            ArrayList<GiftPool> giftPoolList = null;

            CartSkuGiftSummary pageSkuData = null;
            CartPackGiftSummary pagePackData = null;
            String skuId = "";
            String promotionId = "";
            String sType = "";
            int skuNum = 1;
            int packNum = 1;

            // Every key is read as a string and matched by name; unknown keys are ignored.
            Iterator<?> iterator1 = jsonParam.keySet().iterator();
            while (iterator1.hasNext()) {
                String key = (String) iterator1.next();
                String value = jsonParam.getString(key);
                // Keys with empty values are skipped, so the defaults below (empty ids, quantities
                // of 1) stay in place.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
                if ("giftPool".equals(key)) {
                    try {
                        // JSONTokener first checks that giftPool is a JSON array; any other value,
                        // or a parse error, leaves giftPoolList null.
                        Object object = new JSONTokener(value).nextValue();
                        if (object instanceof JSONArray) {
                            // Gift images are resolved against the image domain cached in
                            // CartGlobalState.
                            giftPoolList = GiftPool.toList(JDJSON.parseArray(value), CartGlobalState.getInstance().imageDomain);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if ("skuId".equals(key)) {
                    skuId = value;
                    continue;
                }
                if ("num".equals(key)) {
                    // A non-numeric num throws NumberFormatException, which the outer catch
                    // swallows, so the gift pool page is not opened at all.
                    skuNum = Integer.parseInt(value);
                    continue;
                }
                if ("promotionId".equals(key)) {
                    promotionId = value;
                    continue;
                }
                if ("sType".equals(key)) {
                    sType = value;
                    continue;
                }
                if ("packNum".equals(key)) {
                    // packNum follows the same parsing rule as num.
                    packNum = Integer.parseInt(value);
                }
            }
            // Sku data needs skuId, and pack data additionally needs promotionId, which becomes
            // the pack id; e.g. skuId="123", num="2" with no promotionId gives pageSku (123, 2)
            // and a null pagePack.
            if (!TextUtils.isEmpty(skuId)) {
                pageSkuData = new CartSkuGiftSummary(skuId, skuNum);
                if (!TextUtils.isEmpty(promotionId)) {
                    pagePackData = new CartPackGiftSummary(promotionId, packNum, null, sType);
                }
            }
            // Null list, sku or pack values are still put under their keys, so the target page
            // must handle their absence.
            data.putParcelableArrayList("pageData", giftPoolList);
            data.putParcelable("pageSku", pageSkuData);
            data.putParcelable("pagePack", pagePackData);
            // The page source is fixed at 21 for this entry point.
            data.putInt("pageSource", 21);
            intent.putExtras(data);
            context.startActivity(intent);
        } catch (Exception e) {
            if (CartLog.isDebug) e.printStackTrace();
        }
    }

    /**
     * Builds a single sku and/or single pack from the Bundle keys skuId/skuNum and
     * packsId/packsNum, and falls back to the skuList JSON array only when neither id is present.
     */
    private static void addCart(Context context, Bundle productInfo, Serializable mMultiListener, CallBackListener callBackListener) {
        if (productInfo == null) {
            return;
        }
        String skuId = productInfo.getString("skuId");
        String packId = productInfo.getString("packsId");
        ArrayList<CartSkuSummary> mProduct = null;
        ArrayList<CartPackSummary> mPackage = null;
        //多个商品，例如：[ "100003331271", "100003694219"]
        String skuList = productInfo.getString("skuList");
        if (!TextUtils.isEmpty(skuId)) {
            // skuNum defaults to 1 when absent.
            CartSkuSummary mSku = new CartSkuSummary(skuId, productInfo.getInt("skuNum", 1));
            mProduct = new ArrayList<>();
            mProduct.add(mSku);
        }
        if (!TextUtils.isEmpty(packId)) {
            // packsNum defaults to 1 when absent.
            CartPackSummary mCartPackSummary = new CartPackSummary(String.valueOf(packId), productInfo.getInt("packsNum", 1));
            mPackage = new ArrayList<>();
            mPackage.add(mCartPackSummary);
        }
        // The add request needs a BaseActivity: the context if it is one, otherwise the main frame
        // activity; if neither qualifies nothing is added.
        BaseActivity activity;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        } else {
            Activity mainActivity = BaseFrameUtil.getInstance().getMainFrameActivity().getThisActivity();
            if (!(mainActivity instanceof BaseActivity)) return;
            activity = (BaseActivity) mainActivity;
        }
        // Fallback path: each non-empty id in skuList is added with quantity 1; for example
        // ["a","","b"] adds a×1 and b×1.
        if (mProduct == null && mPackage == null) {
            if (!TextUtils.isEmpty(skuList)) {
                ArrayList<CartSkuSummary> mProductTemp = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(skuList);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String id = jsonArray.optString(i);
                            if (!TextUtils.isEmpty(id)) {
                                mProductTemp.add(new CartSkuSummary(id, 1));
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed skuList leaves the list empty, so no request is sent.
                    if (CartLog.isDebug) e.printStackTrace();
                }
                if (mProductTemp.size() > 0) {
                    // Both anonymous listeners only delegate to the base listener behavior.
                    ShoppingBaseController.addMultiProductToCart(activity, mProductTemp, null, new ShoppingBaseController.ShoppingMultiListener() {
                        @Override
                        public void onEnd(CartResponse response) {
                            super.onEnd(response);
                        }

                        @Override
                        public void onError(String error) {
                            super.onError(error);
                        }
                    }, true, true, true);
                }
            }
        } else {
            // Here either list may be null; when both ids were given, the sku and the pack go out
            // in one request.
            ShoppingBaseController.addMultiProductToCart(activity, mProduct, mPackage, new ShoppingBaseController.ShoppingMultiListener() {
                @Override
                public void onEnd(CartResponse response) {
                    super.onEnd(response);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                }
            }, true, true, true);
        }
    }

    /**
     * Forwards the raw wareList and packList JSON strings, with mode, business name and loading
     * flag, to AddCartUniformUtil, which receives the caller's listener to report the result.
     */
    public void addCartUniformWithUrl(Context context, JDJSONObject mJsonParam, RouterEntry routerEntry) {
        try {
            CallBackListener callBackListener = null;
            if (routerEntry != null) {
                callBackListener = routerEntry.callBackListener;
            }
            // Missing context or parameters end with error 703.
            if (context == null || mJsonParam == null) {
                if (callBackListener != null)
                    callBackListener.onError(703);
                return;
            }
            // isNewMode and businessName default to empty strings, and isCancelLoading defaults to
            // 0.
            String isNewMode = mJsonParam.optString("isNewMode", "");
            String businessName = mJsonParam.optString("businessName", "");
            int isCancelLoading = mJsonParam.optInt("isCancelLoading", 0);
            String commonProductInfo = mJsonParam.optString("wareList");
            String giftProductInfo = mJsonParam.optString("packList");

            // The product payloads are logged only in debug builds.
            if (CartLog.isDebug) {
                CartLog.log(MODULE_NAME_FORCART, commonProductInfo);
                CartLog.log(MODULE_NAME_FORCART, giftProductInfo);
            }
            //将参数发送到购物车统一加购入口
            AddCartUniformUtil.addCart(context, commonProductInfo, giftProductInfo, isNewMode, businessName, isCancelLoading, callBackListener);
        } catch (Exception e) {
            // Exceptions are logged only in debug builds.
            if (CartLog.isDebug) {
                CartLog.log(MODULE_NAME_FORCART, e.getMessage());
            }
        }
    }

    /**
     * 返回购物车已有的商品数量
     *
     * @param context     Activity
     * @param jsonParam   JDJSONObject
     * @param routerEntry RouterEntry
     */
    public void getCartNum(Context context, JDJSONObject jsonParam, RouterEntry routerEntry) {
        try {
            if (context == null) {
                if (routerEntry != null && routerEntry.callBackListener != null) {
                    routerEntry.callBackListener.onError(703);
                }
                return;
            }
            // The count comes from ShoppingBaseController and goes back as a string, e.g. 5
            // becomes "5", and only to a CallBackWithReturnListener.
            int code = ShoppingBaseController.getProductCount();
            if (routerEntry != null && routerEntry.callBackListener instanceof CallBackWithReturnListener) {
                ((CallBackWithReturnListener) routerEntry.callBackListener).onComplete(String.valueOf(code));
            }
        } catch (Exception e) {
            if (CartLog.isDebug) {
                CartLog.log(MODULE_NAME_FORCART, e.getMessage());
            }
        }
    }

    /**
     * 获取最新的购物车服务端参数
     */
    public void getCartParamMapInfo(Context context, RouterEntry routerEntry) {
        try {
            if (context == null) {
                if (routerEntry != null && routerEntry.callBackListener != null) {
                    routerEntry.callBackListener.onError(703);
                }
                return;
            }
            String paramMapInfo = null;
            // Returns null when either the cached cart response or its balance info is missing,
            // and that null is passed to onComplete.
            if (CartGlobalState.getInstance().cartResponseInfo != null
                    && CartGlobalState.getInstance().cartResponseInfo.balanceInfo != null) {
                paramMapInfo = CartGlobalState.getInstance().cartResponseInfo.balanceInfo.cartParamMapInfoJson;
            }
            if (routerEntry != null && routerEntry.callBackListener instanceof CallBackWithReturnListener) {
                ((CallBackWithReturnListener) routerEntry.callBackListener).onComplete(paramMapInfo);
            }
        } catch (Exception e) {
            if (CartLog.isDebug) {
                CartLog.log(MODULE_NAME_FORCART, e.getMessage());
            }
        }
    }

    /**
     * Same lookup as the callback version, returned directly instead of through a router callback
     * and with no context check.
     */
    public String getCartParamMapInfo() {
        String paramMapInfo = null;
        if (CartGlobalState.getInstance().cartResponseInfo != null
                && CartGlobalState.getInstance().cartResponseInfo.balanceInfo != null) {
            paramMapInfo = CartGlobalState.getInstance().cartResponseInfo.balanceInfo.cartParamMapInfoJson;
        }
        return paramMapInfo;
    }

    /**
     * 将 CartResponse 转换后返回商品信息
     */
    public void getSubmitOrderProductInfo(Context context, JDJSONObject data, RouterEntry routerEntry) {
        try {
            if (context == null) {
                if (routerEntry != null && routerEntry.callBackListener != null) {
                    routerEntry.callBackListener.onError(703);
                }
                return;
            }
            // The cart response must arrive in mExtraData as a CartResponse and the listener must
            // accept a return value; otherwise the caller gets 703.
            if (routerEntry != null && routerEntry.callBackListener instanceof CallBackWithReturnListener && routerEntry.mExtraData instanceof CartResponse) {
                CartResponse response = (CartResponse) routerEntry.mExtraData;
                // The response is converted to a CartResponseEntity, and its info is what the
                // caller receives.
                CartResponseEntity rEntity = CartResponseEntity.transferCartResponse(response);
                ((CallBackWithReturnListener) routerEntry.callBackListener).onComplete(rEntity.getInfo());
            } else {
                if (routerEntry != null && routerEntry.callBackListener != null) {
                    routerEntry.callBackListener.onError(703);
                }
            }
        } catch (Exception e) {
            if (CartLog.isDebug) {
                CartLog.log(MODULE_NAME_FORCART, e.getMessage());
            }
            // Failures during conversion also map to 703, so the caller is never left without a
            // callback.
            if (routerEntry != null && routerEntry.callBackListener != null) {
                routerEntry.callBackListener.onError(703);
            }
        }
    }


    /**
     * 更新药品列表的购物车数量
     */
    public void updateDrugListCartNum(Context context, JDJSONObject jsonParam, RouterEntry routerEntry) {
        try {
            // The router parameters are ignored; the update runs with a null argument.
            SubShoppingBaseController.updateDrugListCartNumForH5(null);
        } catch (Exception e) {
            // Errors are logged only in debug builds but are always reported to Bugly.
            if (OKLog.D) {
                OKLog.i("JDCartModuleNew", e);
            }
            ExceptionReporter.reportExceptionToBugly(e);
        }
    }

    /**
     * Log tag used by the CartLog calls in this class.
     */
    private static final String MODULE_NAME_FORCART = "JDCartModuleNew";

    /**
     * Two ways in: a typed CartCleanDialogEntry that already carries its transfer param, or a JSON
     * payload whose "fastclear" object is turned into one.
     */
    public void cartClearGuide(Context context, JDJSONObject jsonParam, RouterEntry routerEntry) {
        if (context == null || jsonParam == null) {
            if (routerEntry != null && routerEntry.callBackListener != null) {
                // Missing input is reported through JDRouterUtil.callBackError rather than
                // directly on the listener.
                JDRouterUtil.callBackError(routerEntry.callBackListener, 703);
            }
            return;
        }
        // onComplete fires right after the dialog is requested, before the user closes it; closing
        // it triggers a second callback from the dialog listener.
        if(routerEntry != null && routerEntry instanceof CartCleanDialogBuilder.CartCleanDialogEntry) {
            CartCleanDialogBuilder.CartCleanDialogEntry entry = (CartCleanDialogBuilder.CartCleanDialogEntry) routerEntry;
            showCartCleanDialog(context,entry.cartCleanTransParam,routerEntry);
            if (routerEntry.callBackListener != null) {
                routerEntry.callBackListener.onComplete();
            }
            return;
        }
        // An empty JSON object does nothing and sends no callback.
        if (jsonParam.size() > 0) {
            handleShowDialogJSON(context, jsonParam, routerEntry);
        }
    }

    private void handleShowDialogJSON(Context context,JDJSONObject jsonParam, RouterEntry routerEntry){
        CartCleanTransParam cartCleanTransParam = new CartCleanTransParam();
        JDJSONObject fastClear = jsonParam.optJSONObject("fastclear");
        // Without a fastclear object the request is dropped with no callback.
        if (null == fastClear) return;
        cartCleanTransParam.ab = true;
        // Defaults when fields are absent: source "gouwuche" and popupType 1.
        cartCleanTransParam.source = fastClear.optString("source", "gouwuche");
        cartCleanTransParam.popupType = fastClear.optInt("popupType", 1);
        int cartAddClearGuide = fastClear.optInt("cartAddClearGuide", -1);
        int resultCode = fastClear.optInt("resultCode", -1);
        String resultMsg = fastClear.optString("resultMsg");
        // A successful result (resultCode 0) with cartAddClearGuide 0 and a message only shows a
        // toast; for example cartAddClearGuide missing reads as -1, so the dialog is shown
        // instead.
        if (resultCode == 0 && cartAddClearGuide == 0 && !StringUtil.isEmpty(resultMsg)) {
            ToastUtil.showToast(resultMsg);
            return;
        }
        showCartCleanDialog(context,cartCleanTransParam,routerEntry);
    }

    private void showCartCleanDialog(Context context, CartCleanTransParam cartCleanTransParam, final RouterEntry routerEntry) {
        if (null == cartCleanTransParam) return;
        // The product-detail listener is captured so the dismiss callback can close its own dialog
        // and refresh its view.
        final ShoppingBaseController.PDShoppingCartListener pdShoppingCartListener = cartCleanTransParam.pdShoppingCartListener;
        // Without a usable BaseActivity no dialog is created and no callback is sent.
        BaseActivity activity = getActivity(context,cartCleanTransParam);
        if(activity == null) return;
        CartCleanDialog dialog = new CartCleanDialog(activity, cartCleanTransParam);
        dialog.setCleanListener(new CartCleanDialog.CartClearCallback() {
            @Override
            public void dissmiss(int popupType,CartClearResponse response) {
                if (pdShoppingCartListener != null) {
                    pdShoppingCartListener.dismissDlg();
                    pdShoppingCartListener.refreshPDView(new CartForRefreshPdEntity());
                }
                CartUniformState.isShowingAddCartDlg = false;
                if(routerEntry != null){
                    if(routerEntry.callBackListener instanceof CallBackWithReturnListener) {
                        CallBackWithReturnListener callBackWithReturnListener = (CallBackWithReturnListener) routerEntry.callBackListener;
                        JDJSONObject result = new JDJSONObject();
                        result.put("resultType",2);//resultType值为2时表示弹层关闭
                        // code is -1 when the dialog closed without a clear response, 0 when one
                        // was received.
                        if(response == null){
                            result.put("code",-1);
                        }else{
                            result.put("code",0);
                        }
                        callBackWithReturnListener.onComplete(result.toJSONString());
                    }else{
                        // A listener that takes no return value is simply marked complete.
                        JDRouterUtil.callBackComplete(routerEntry.callBackListener);
                    }
                }

            }
        });
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
            if (pdShoppingCartListener != null) {
                // The product-detail listener is told about the full-cart dialog only after it has
                // actually been shown.
                pdShoppingCartListener.showCartFullDlg();
            }
        }
    }

    /**
     * The activity stored in the transfer param wins over the context; a null return makes the
     * caller skip the dialog.
     */
    private BaseActivity getActivity(Context context,CartCleanTransParam cartCleanTransParam) {
        if(cartCleanTransParam.cleanDialogActivity != null){
            return (BaseActivity)cartCleanTransParam.cleanDialogActivity;
        }
        if(context != null && context instanceof BaseActivity){
            return (BaseActivity) context;
        }
        return null;
    }
}
