/*
 * Runs a per-shop combine-order screen that shows how far each sku group is from free shipping.
 * initFromBundle loads the request type, sku id lists, fare info and extra params and resets
 * per-entry state; initTabAndUrlDisplay then builds the two-tab header and the freight-rule
 * button. Add-to-cart and sync events store their response in cartResponse, and in settlement mode
 * they first go through CartSyncHelper before the amount events write fare info into the matching
 * shop. Rebinding the tab fragments then compares the stored normalFareInfo/freshFareInfo with
 * that shop's new map to decide on a popup, and only afterwards replaces the stored fields.
 */
package com.jd.lib.cart.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.mvp.view.CartView;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.base.BasePresenter2;
import com.jd.lib.cart.engine.entity.FreshTag;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.interactor.CartSyncHelper;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartParamUtils;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.view.ICombineOrderView;
import com.jd.lib.cart.view.NullCombineOrderView;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.CartUniformState;
import com.weltetia.common.entity.cart.CartCombineOderExtParam;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartShopFareInfo;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds state shared by the event handlers: the last cart response, the fare info last applied and
 * the selected tab in combineType.
 */
public class CombineOrderPresenter extends BasePresenter2 {

    /**
     * 运费规则链接，为空时不显示运费规则按钮
     */
    public String freightRule = "";
    /**
     * Parsed from extParam.venderId in initFromBundle, and findVenderShop matches shops against
     * it; it keeps its previous value (initially 0) when extParam is null or the id does not
     * parse.
     */
    private long venderId;
    /**
     * Only type 2 refreshes tab text in updateFareInfoMap and allows popups in
     * checkCombineOrderPopup; reportExposure picks its payload by this value.
     */
    public int requestType = 0;//请求类型:0 非生鲜拼单  1 生鲜拼单  2 混合拼单
    /**
     * Set once the header is built; initFromBundle resets it so tabs are rebuilt on the next
     * entry.
     */
    private boolean tabInitialized = false;
    /**
     * Never reset, so reportExposure sends at most one report per presenter instance.
     */
    private boolean exposureReported = false;
    /**
     * These two fields serve as the before state in checkCombineOrderPopup, so they must be
     * replaced only after that check runs.
     */
    public CartShopFareInfo freshFareInfo;
    public CartShopFareInfo normalFareInfo;
    public CartCombineOderExtParam extParam;
    //生鲜skuId列表
    public JSONArray freshSkuIds;
    //非生鲜skuId列表
    public JSONArray skuIds;

    //最近一次加车或同步返回的购物车数据
    private CartResponseEntity cartResponse;

    /**
     * Null before any add or sync response arrives, and again right after initFromBundle clears
     * the response.
     */
    public final CartResponseInfoEntity getCartInfo() {
        return cartResponse != null ? cartResponse.getInfo() : null;
    }

    //<editor-fold desc="拼单数据处理相关">
    private void updateFareInfoMap(HashMap<String, CartShopFareInfo> amountMap) {
        if (amountMap != null) {
            normalFareInfo = amountMap.get("normalSku");
            freshFareInfo = amountMap.get("freshSku");
        } else {
            normalFareInfo = null;
            freshFareInfo = null;
        }

        if (requestType == 2) {
            updateTabText(normalFareInfo, freshFareInfo);
        }
    }

    /**
     * 检查差价状态，并处理是否显示弹框
     *
     * @param tabIndex      当前tab Index
     * @param amountInfoMap 请求到的数据
     */
    private boolean checkCombineOrderPopup(int tabIndex, HashMap<String, CartShopFareInfo> amountInfoMap) {
        // A popup fires when the current tab's group has just reached fareType 2 while the other
        // group has not and still has pieceOrder text, which becomes the popup text. For example,
        // with tabIndex 0, stored normal fareType 1, live normal 2 and live fresh 1 with
        // pieceOrder, the result is showPopupWindow(0, 1, fresh popupText). Missing stored info
        // counts as fareType 0.
        boolean isShowPopup = false;

        int normalFareType = normalFareInfo != null ? normalFareInfo.fareType : 0;
        int freshFareType = freshFareInfo != null ? freshFareInfo.fareType : 0;

        CartShopFareInfo liveNormal = null;
        CartShopFareInfo liveFresh = null;
        if (amountInfoMap != null) {
            liveNormal = amountInfoMap.get("normalSku");
            liveFresh = amountInfoMap.get("freshSku");
        }

        if (liveNormal != null && liveNormal.fareType == 2
                && normalFareType != 2
                && tabIndex == 0
                && liveFresh != null && liveFresh.fareType != 2
                && liveFresh.pieceOrder != null && requestType == 2) {//原来不是金配置，现在金额够了
            ((ICombineOrderView) getView()).showPopupWindow(tabIndex, 1, liveFresh.pieceOrder.popupText);
            isShowPopup = true;
        }

        if (liveFresh != null && liveFresh.fareType == 2
                && freshFareType != 2
                && tabIndex == 1
                && liveNormal != null && liveNormal.fareType != 2
                && liveNormal.pieceOrder != null && requestType == 2) {//原来不是金配置，现在金额够了
            ((ICombineOrderView) getView()).showPopupWindow(tabIndex, 0, liveNormal.pieceOrder.popupText);
            isShowPopup = true;
        }

        return isShowPopup;
    }

    /**
     * 更新头部Tab 金配置显示内容
     *
     * @param normalFareInfo 非生鲜差价对象
     * @param freshFareInfo  生鲜差价对象
     */
    private void updateTabText(CartShopFareInfo normalFareInfo, CartShopFareInfo freshFareInfo) {
        // For each side, fareType 2 gives the free-freight label, preferring the text configured
        // under "freightFree" and falling back to the string resource; otherwise the side uses
        // pieceOrder.tabText, or stays empty when there is no pieceOrder.
        String normalText = "";
        String freshText = "";
        if (normalFareInfo != null) {
            if (normalFareInfo.fareType == 2) {
                normalText = CartJumpUtils.getTextInfoWithDefaultValue("freightFree", ((BaseActivity) getView()).getResources().getString(R.string.lib_cart_combine_order_tab_freight_free));
            } else if (normalFareInfo.pieceOrder != null) {
                normalText = normalFareInfo.pieceOrder.tabText;
            }
        }
        if (freshFareInfo != null) {
            if (freshFareInfo.fareType == 2) {
                freshText = CartJumpUtils.getTextInfoWithDefaultValue("freightFree", ((BaseActivity) getView()).getResources().getString(R.string.lib_cart_combine_order_tab_freight_free));
            } else if (freshFareInfo.pieceOrder != null) {
                freshText = freshFareInfo.pieceOrder.tabText;
            }
        }
        // Texts are shown only in pairs: if either side is empty, both are blanked before the view
        // is updated.
        if (TextUtils.isEmpty(normalText) || TextUtils.isEmpty(freshText)) {
            normalText = freshText = "";
        }
        ((ICombineOrderView) getView()).updateTabCombineOrderText(normalText, freshText);
    }
    //</editor-fold>


    //<editor-fold desc="初始化相关">
    public final void initFromBundle(Bundle bundle) {
        // Cleared even when the bundle is null, whereas requestType, extParam, the sku lists and
        // the fare info keep their earlier values in that case.
        cartResponse = null;
        tabInitialized = false;
        if (bundle != null) {
            //更新包邮请求类型
            requestType = bundle.getInt("ReqType", 0);
            extParam = bundle.getParcelable("cartCombineOderExtParam");
            try {
                // Missing keys default to "[]", which gives empty arrays; on malformed JSON the
                // catch keeps whatever was already assigned, so freshSkuIds may be new while
                // skuIds stays old.
                freshSkuIds = new JSONArray(bundle.getString("FRESH_SKU_IDS", "[]"));
                skuIds = new JSONArray(bundle.getString("SKU_IDS", "[]"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //初始化所有tab的差价数据
            freshFareInfo = bundle.getParcelable("freshSku");
            normalFareInfo = bundle.getParcelable("normalSku");

            if (extParam != null) {
                try {
                    // A parse failure is swallowed and venderId keeps its previous value.
                    venderId = Long.parseLong(extParam.venderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Maps requestType to an exposure code: 0 becomes 2, 1 stays 1, and any other value
        // becomes 3. This is sent on every initFromBundle call, unlike the one-time report in
        // reportExposure.
        int ext1 = 1;
        if (requestType == 0)
            ext1 = 2;
        else if (requestType != 1)
            ext1 = 3;
        CartJumpUtils.sendExposureData((BaseActivity) getView(), "Shopcart_OrderFree_ZYAuto", ext1 + "_" + CartParamUtils.buildParam(extParam), getView(), "", "ShopcartOrderFree_ZY");
    }

    /**
     * 初始化tab显示及运费规则按钮
     *
     * @param tags 非生鲜和生鲜的tag，两个都有时展示tab
     * @param url  运费规则链接
     */
    public final void initTabAndUrlDisplay(ArrayList<FreshTag> tags, String url) {
        // Stored even when empty; the button appears only for a non-empty url.
        this.freightRule = url;
        if (TextUtils.isEmpty(url)) {
            ((ICombineOrderView) getView()).showFreightRuleButton(false);
        } else {
            ((ICombineOrderView) getView()).showFreightRuleButton(true);
        }
        if (CartLog.enabled) {
            CartLog.log("CombineOrderPresenter", " initTabAndUrlDisplay ---> isTabInit : " + tabInitialized);
        }
        // Runs once per entry. Later calls only update freightRule and the button.
        if (!tabInitialized) {
            String normalTag = "";
            String freshTag = "";
            int defaultIndex = 0;
            boolean isDisplayTAB = false;

            // Tabs show only when there are exactly two non-null tags. The tag with fresh == 0
            // names the non-fresh tab. The default index follows the non-fresh tag's checked
            // flag.
            if (tags != null && tags.size() == 2) {
                if (tags.get(0) != null && tags.get(1) != null) {
                    // If the first tag's fresh is not 0, the second tag is treated as the
                    // non-fresh one, even if both tags are fresh.
                    if (tags.get(0).fresh == 0) {
                        normalTag = tags.get(0).tagName;
                        freshTag = tags.get(1).tagName;
                    } else {
                        normalTag = tags.get(1).tagName;
                        freshTag = tags.get(0).tagName;
                    }
                    // Example: tags [fresh=1 "A", fresh=0 checked=0 "B"] give normalTag "B",
                    // freshTag "A" and defaultIndex 1.
                    if ((tags.get(0).fresh == 0 ? tags.get(0) : tags.get(1)).checked == 1) {
                        defaultIndex = 0;
                    } else {
                        defaultIndex = 1;
                    }
                    isDisplayTAB = true;

                    ((ICombineOrderView) getView()).initTabDisplay(normalTag, freshTag, defaultIndex, isDisplayTAB);
                    // Tab texts are pushed only when the tabs are shown.
                    updateTabText(normalFareInfo, freshFareInfo);
                } else {
                    ((ICombineOrderView) getView()).initTabDisplay(normalTag, freshTag, defaultIndex, false);
                }
            } else {
                ((ICombineOrderView) getView()).initTabDisplay(normalTag, freshTag, defaultIndex, isDisplayTAB);
            }

            // Set even when the tabs are hidden, so a later call with two tags will not show them.
            tabInitialized = true;
        }
    }
    //</editor-fold>

    //<editor-fold desc="埋点相关">

    /**
     * 上报曝光，只上报一次
     *
     * @param pagetype 上报参数的首段
     */
    public final void reportExposure(int pagetype) {
        // ext4 depends on requestType. Type 2 gives "0_<normal priceNeed>_<fresh priceNeed>", type
        // 1 gives "<fresh priceNeed>_0_0", and any other type uses normal priceNeed the same way.
        // It stays empty when the needed fare info is null. With pagetype 1, type 1 and priceNeed
        // 12, the payload starts "1_12_0_0_".
        if (!exposureReported) {
            String ext4 = "";
            if (requestType == 2) {
                if (normalFareInfo != null && freshFareInfo != null) {
                    ext4 = "0_" + normalFareInfo.priceNeed + "_" + freshFareInfo.priceNeed;  //非生鲜差额 生鲜差额
                }
            } else if (requestType == 1) {
                if (freshFareInfo != null) {
                    ext4 = freshFareInfo.priceNeed + "_0_0";
                }
            } else {
                if (normalFareInfo != null) {
                    ext4 = normalFareInfo.priceNeed + "_0_0";
                }
            }

            CartJumpUtils.sendExposureData((BaseActivity) getView(), "Shopcart_OrderFree_Plus_Expo",
                    pagetype + "_" + ext4 + "_" + CartParamUtils.buildParam(extParam), getView(), "", "ShopcartOrderFree_ZY");
            exposureReported = true;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Event相关">
    @Override
    public void onEventMainThread(CartEvent event) {
        if (CartLog.enabled) {
            CartLog.log("CombineOrderPresenter", " onEvent ---> getType : " + event.getType());
        }
        switch (event.getType()) {
            case "cartCombineOrderAddEnd":
                if (event.getBundle() == null) {
                    return;
                }
                CartResponseEntity cartResponseAdd = event.getBundle().getParcelable("cartResponse");
                if (cartResponseAdd == null) {
                    return;
                }

                // On code 0 the response is stored. Outside settlement the view is updated at
                // once. In settlement, the balance parameter JSON is passed to the helper, and the
                // GetAmountAdd cases below finish this path on the stored response. The other
                // codes only show a toast, differing in style and fallback string.
                switch (cartResponseAdd.getResultCode()) {
                    case 0:
                        cartResponse = cartResponseAdd;

                        if (!isSettlement()) {
                            handleAddToCartResult(cartResponseAdd);
                            return;
                        }

                        String cartParamMapInfoJson = null;
                        if (cartResponseAdd.getInfo() != null && cartResponseAdd.getInfo().balanceInfo != null) {
                            cartParamMapInfoJson = cartResponseAdd.getInfo().balanceInfo.cartParamMapInfoJson;
                        }
                        cartSyncHelper.syncAddToCart(requestType, cartParamMapInfoJson);
                        break;
                    case 1:
                        if (TextUtils.isEmpty(cartResponseAdd.getResultMsg())) {
                            ((ICombineOrderView) getView()).showToastInCenter((byte) 1,
                                    ((BaseActivity) getView()).getResources().getString(R.string.lib_cart_add_cart_error_4), 0);
                        } else {
                            ((ICombineOrderView) getView()).showToastInCenter((byte) 1,
                                    cartResponseAdd.getResultMsg(), 0);
                        }
                        break;
                    case 2:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        if (TextUtils.isEmpty(cartResponseAdd.getResultMsg())) {
                            //显示失败提示
                            ((ICombineOrderView) getView()).showToastInCenter((byte) 1,
                                    ((BaseActivity) getView()).getResources().getString(R.string.lib_cart_add_cart_error_3), 0);
                        } else {
                            //显示失败提示
                            ((ICombineOrderView) getView()).showToastInCenter((byte) 1,
                                    cartResponseAdd.getResultMsg(), 0);
                        }
                        break;

                    case 15:
                        if (!TextUtils.isEmpty(cartResponseAdd.getResultMsg())) {
                            CartToast.showToast(cartResponseAdd.getResultMsg());
                        } else {
                            CartToast.showToast(((BaseActivity) getView()).getResources().getString(R.string.lib_cart_add_cart_error_3));
                        }
                        break;

                    default:
                        if (!TextUtils.isEmpty(cartResponseAdd.getResultMsg())) {
                            //显示失败提示
                            CartToast.showToast((BaseActivity) getView(),
                                    (byte) 1,
                                    cartResponseAdd.getResultMsg());
                        } else {
                            //显示失败提示
                            CartToast.showToast(((BaseActivity) getView()).getResources().getString(R.string.lib_cart_add_cart_error_3));
                        }
                        break;
                }
                break;

            case "cartCombineOrderAddError":
                //显示失败提示
                ((ICombineOrderView) getView()).showToastInCenter((byte) 1,
                        ((BaseActivity) getView()).getResources().getString(R.string.lib_cart_add_cart_error_3), 0);
                break;

            case "cartCombineOrderSyncEnd":
                if (event.getBundle() == null)
                    return;
                CartResponseEntity cartResponseSync = event.getBundle().getParcelable("cartResponse");
                // Stored even when null; updateFragments then returns false without touching the
                // view.
                cartResponse = cartResponseSync;
                if (!isSettlement()) {
                    updateFragments(cartResponse);
                    return;
                }
                String cartParamMapInfoJson = null;
                if (cartResponse != null && cartResponse.getInfo() != null && cartResponse.getInfo().balanceInfo != null) {
                    cartParamMapInfoJson = cartResponse.getInfo().balanceInfo.cartParamMapInfoJson;
                }
                cartSyncHelper.syncCart(requestType, cartParamMapInfoJson);
                break;

            case "cartCombineOrderSyncError":
                String errorTip = event.getMessage();
                //显示失败提示
                ((ICombineOrderView) getView()).showToastY(errorTip);
                break;

            case "cartCombineOrderGetAmountAddEnd":
                if (event.getBundle() == null)
                    return;
                //更新包邮视图
                CartShopFareInfo normal = event.getBundle().getParcelable("normalSku");
                CartShopFareInfo fresh = event.getBundle().getParcelable("freshSku");

                // Fare info is written into the matched shop before rebinding, so updateFragments
                // reads the new values from skuOrderInfoMap.
                saveFareInfoToShop(normal, fresh);
                // Uses the response stored under result code 0, not anything carried by this
                // event.
                handleAddToCartResult(cartResponse);
                break;
            case "cartCombineOrderGetAmountAddError":
                //清空
                saveFareInfoToShop(null, null);
                handleAddToCartResult(cartResponse);
                break;
            case "cartCombineOrderGetAmountSyncEnd":
                if (event.getBundle() == null)
                    return;
                CartShopFareInfo normal2 = event.getBundle().getParcelable("normalSku");
                CartShopFareInfo fresh2 = event.getBundle().getParcelable("freshSku");
                saveFareInfoToShop(normal2, fresh2);
                updateFragments(cartResponse);
                break;
            case "cartCombineOrderGetAmountSyncError":
                //清空
                saveFareInfoToShop(null, null);
                updateFragments(cartResponse);
                break;
        }
    }

    /**
     * 保存差价数据到当前店铺
     */
    private void saveFareInfoToShop(CartShopFareInfo origin, CartShopFareInfo fresh) {
        // Mutates the shop object held inside cartResponse. Nothing is saved when no shop matches
        // venderId. Null values are stored as entries rather than removed.
        CartResponseShop shop = findVenderShop(cartResponse);
        if (shop == null) {
            return;
        }
        HashMap<String, CartShopFareInfo> infoMap = shop.skuOrderInfoMap;
        if (infoMap != null) {
            infoMap.put("normalSku", origin);
            infoMap.put("freshSku", fresh);
        } else {
            HashMap<String, CartShopFareInfo> newFareInfoMap = new HashMap<>();
            newFareInfoMap.put("normalSku", origin);
            newFareInfoMap.put("freshSku", fresh);
            shop.skuOrderInfoMap = newFareInfoMap;
        }

    }

    /**
     * 更新列表，返回是否显示了凑单弹框
     */
    private boolean updateFragments(CartResponseEntity cartResponse) {
        // The same shop, possibly null, is bound to each fragment whose presenter exists.
        if (cartResponse == null) {
            return false;
        }

        //获取店铺
        CartResponseShop venderShop = findVenderShop(cartResponse);

        if (((ICombineOrderView) getView()).getNormalCombineOrderFragement() != null && ((ICombineOrderView) getView()).getNormalCombineOrderFragement().getPresenter() != null) {
            ((ICombineOrderView) getView()).getNormalCombineOrderFragement().getCombinePresenter().bindShop(venderShop);
        }
        if (((ICombineOrderView) getView()).getFreshCombineOrderFragement() != null && ((ICombineOrderView) getView()).getFreshCombineOrderFragement().getPresenter() != null) {
            ((ICombineOrderView) getView()).getFreshCombineOrderFragement().getCombinePresenter().bindShop(venderShop);
        }

        //一切更新完毕检查差价，显示弹框
        if (venderShop == null || venderShop.skuOrderInfoMap == null) {
            // An empty map clears both fare fields and, in mixed mode, blanks the tab texts.
            updateFareInfoMap(new HashMap<String, CartShopFareInfo>(16));// 没有获取到对应的shop模型
            return false;
        } else {
            // The popup check must come before updateFareInfoMap because it compares against the
            // old fields. combineType starts at -1, so no popup can fire until a tab index is set.
            boolean isShowPopup = checkCombineOrderPopup(combineType, venderShop.skuOrderInfoMap);
            updateFareInfoMap(venderShop.skuOrderInfoMap);
            return isShowPopup;
        }
    }

    /**
     * Sets the shared addToCart flag. The success toast (type 2) appears only when no popup was
     * shown and the response is non-null, and it falls back to a string resource when the message
     * is empty.
     */
    private void handleAddToCartResult(CartResponseEntity cartResponse) {
        CartUniformState.addToCart = true;
        if (!updateFragments(cartResponse) && cartResponse != null) {
            if (TextUtils.isEmpty(cartResponse.getResultMsg())) {
                ((ICombineOrderView) getView()).showToastInCenter((byte) 2,
                        ((BaseActivity) getView()).getResources().getString(R.string.lib_cart_add_cart_error_2), 0);
            } else {
                ((ICombineOrderView) getView()).showToastInCenter((byte) 2,
                        cartResponse.getResultMsg(), 0);
            }
        }
    }

    /**
     * Returns the first non-null shop whose venderId equals the field, or null when the response,
     * info or shop list is missing or nothing matches.
     */
    private CartResponseShop findVenderShop(CartResponseEntity cartResponse) {
        //获取店铺
        if (cartResponse == null || cartResponse.getInfo() == null || cartResponse.getInfo().getCartResponseShops() == null) {
            return null;
        }
        ArrayList<CartResponseShop> shops = cartResponse.getInfo().getCartResponseShops();
        CartResponseShop venderShop = null;
        for (CartResponseShop shop : shops) {
            if (shop != null && shop.venderId == venderId) {
                venderShop = shop;
                break;
            }
        }
        return venderShop;
    }
    //</editor-fold>

    /**
     * 加载CartPriceView
     */
    public final void loadCartPriceView(IMyActivity activity, ViewGroup cartPriceView) {
        // Delegates price syncing to the shared helper, passing the activity and container along
        // with the two fixed strings unchanged.
        cartSyncHelper.syncPrice(activity, "999", "num,V8888.venderPrice", cartPriceView);
    }

    //<editor-fold desc="抽离">
    private boolean isSettlement() {
        // False whenever extParam is null; the comparison is exact and case-sensitive.
        return extParam != null && "settlement".equals(extParam.user);
    }

    /**
     * One helper per presenter, used for add, sync and price requests.
     */
    private CartSyncHelper cartSyncHelper = new CartSyncHelper();
    //当前选中的tab位置
    public int combineType = -1;
    //</editor-fold>

    @Override
    protected final CartView createView() {
        return new NullCombineOrderView();
    }

    @Override
    protected IBaseUI createNullObject() {
        return new NullCombineOrderView();
    }

}
