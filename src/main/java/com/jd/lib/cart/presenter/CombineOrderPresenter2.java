/*
 * Runs a combine-order page that splits one shop's items into a normal tab and a fresh tab, each
 * with its own freight info. initFromBundle loads the request type, extra params, SKU id arrays
 * and starting fare info, clears earlier state and reports the page opening; initTabs then builds
 * the two tabs once. A successful add event in onEventMainThread stores the response, then either
 * shows the result at once or, for the "settlement" user, hands it to balanceHelper. Later
 * fare-amount events write fare info into the stored response's shop matching venderId and push
 * that shop to both tab fragments, so they only act after a successful add.
 */
package com.jd.lib.cart.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.lib.cart.R;
import com.jd.lib.cart.base.BaseCartPresenter;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.mvp.view.CartView;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.FreshTag;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.interactor.CartSyncHelper;
import com.jd.lib.cart.utils.CartParamUtils;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.view.ICombineOrderView;
import com.jd.lib.cart.view.NullCombineOrderView;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.cart.CartUniformState;
import com.weltetia.common.entity.cart.CartCombineOderExtParam;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartShopFareInfo;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class CombineOrderPresenter2 extends BaseCartPresenter {
    /**
     * Held per tab, normal first, fresh second; a fareType of 2 is treated as free freight by
     * updateTabText and showFareComboPopup, and both fields are replaced whenever updateFareInfo
     * runs.
     */
    public CartShopFareInfo normalFareInfo, freshFareInfo;//非生+、生+ 运费信息
    public CartCombineOderExtParam extParam;
    /**
     * Parsed from the bundle's "SKU_IDS" string, defaulting to an empty array when the key is
     * missing; a parse failure leaves the previous value.
     */
    public JSONArray skuIds;
    //生鲜skuIds
    public JSONArray freshSkuIds;
    public String freightRuleUrl = "";
    /**
     * 0, 1 and 2 each pick a different exposure format; only 2 refreshes tab freight texts on
     * update and allows the combo popup.
     */
    public int reqType = 0;//请求类型
    /**
     * Keeps initTabs from rebuilding the tabs; only initFromBundle resets it.
     */
    private boolean tabInitialized = false;
    /**
     * Limits reportExposure to one report per presenter instance; initFromBundle does not reset
     * it.
     */
    private boolean exposureReported = false;
    /**
     * Passed as the tab position to showFareComboPopup, so popups cannot fire while it keeps the
     * default -1; nothing in this class assigns it.
     */
    public int selectedTab = -1;
    /**
     * Parsed from extParam.venderId and matched against each shop's venderId in findCurrentShop;
     * stays 0 if extParam was never present.
     */
    private int venderId;
    /**
     * Last response with result code 0; the fare-amount events reuse it, so it must be set before
     * they arrive.
     */
    private CartResponseEntity responseEntity;

    /**
     * Returns null until a successful add has stored a response.
     */
    public CartResponseInfoEntity getCartInfo() {
        if (responseEntity != null) {
            return responseEntity.getInfo();
        }
        return null;
    }
    private CartSyncHelper balanceHelper = new CartSyncHelper();

    /**
     * A null map and a map without the two keys both clear both fields; dispatchEntity relies on
     * this by passing an empty map when no shop or map is found.
     */
    private void updateFareInfo(HashMap<String, CartShopFareInfo> skuOrderInfoMap) {
        if (skuOrderInfoMap != null) {
            normalFareInfo = skuOrderInfoMap.get("normalSku");
            freshFareInfo = skuOrderInfoMap.get("freshSku");
        } else {
            normalFareInfo = null;
            freshFareInfo = null;
        }

        if (reqType == 2) {
            updateTabText(normalFareInfo, freshFareInfo);
        }
    }

    /**
     * Compares the new map against the fields' previous fareType, so it must run before
     * updateFareInfo overwrites them; a missing old info counts as fareType 0. Example: old normal
     * fareType 1, new normal 2, tab 0, reqType 2, fresh fareType 1 with a pieceOrder, so the popup
     * opens pointing at tab 1 with the fresh popupDesc. Returns whether any popup was requested.
     */
    private boolean showFareComboPopup(int tabPosition , HashMap<String, CartShopFareInfo> skuOrderInfoMap) {
        boolean isPopupShowing = false;
        int oldNormalFareType = normalFareInfo != null ? normalFareInfo.fareType : 0;
        int oldFreshFareType = freshFareInfo != null ? freshFareInfo.fareType : 0;

        CartShopFareInfo currentNormalInfo = null;
        CartShopFareInfo currentFreshInfo = null;
        if (skuOrderInfoMap != null) {
            currentNormalInfo = skuOrderInfoMap.get("normalSku");
            currentFreshInfo = skuOrderInfoMap.get("freshSku");
        }
        // Normal side just turned free while the user is on tab 0 and fresh is not free yet: point
        // at the fresh tab.
        if (currentNormalInfo != null && currentNormalInfo.fareType == 2
                && oldNormalFareType != 2
                && tabPosition == 0
                && currentFreshInfo != null && currentFreshInfo.fareType != 2 && currentFreshInfo.pieceOrder != null
                && reqType == 2) {
            isPopupShowing = true;
            ((ICombineOrderView) getCartUi()).showPopupWindow(tabPosition, 1, currentFreshInfo.pieceOrder.popupDesc);
        }
        // Mirror case: fresh just turned free on tab 1 while normal is not free yet.
        if (currentFreshInfo != null && currentFreshInfo.fareType == 2
                && oldFreshFareType != 2
                && tabPosition == 1
                && currentNormalInfo != null && currentNormalInfo.fareType != 2 && currentNormalInfo.pieceOrder != null
                && reqType == 2) {
            isPopupShowing = true;
            ((ICombineOrderView) getCartUi()).showPopupWindow(tabPosition, 0, currentNormalInfo.pieceOrder.popupDesc);
        }
        return isPopupShowing;
    }

    /**
     * Free freight shows the "freightFree" text, falling back to the bundled string resource;
     * otherwise the pieceOrder tabDesc; with neither the text stays empty.
     */
    private void updateTabText(CartShopFareInfo normalSkuFareInfo, CartShopFareInfo freshSkuFareInfo) {
        String normalText = "";
        String freshText = "";
        if (normalSkuFareInfo != null) {
            if (normalSkuFareInfo.fareType == 2) {
                normalText = CartUtils.getTextInfoWithDefaultValue("freightFree", ((CompactBaseActivity)getCartUi()).getResources().getString(R.string.lib_cart_combine_order_tab_freight_free));
            } else if (normalSkuFareInfo.pieceOrder != null) {
                normalText = normalSkuFareInfo.pieceOrder.tabDesc;
            }
        }
        if (freshSkuFareInfo != null) {
            if (freshSkuFareInfo.fareType == 2) {
                freshText = CartUtils.getTextInfoWithDefaultValue("freightFree", ((CompactBaseActivity)getCartUi()).getResources().getString(R.string.lib_cart_combine_order_tab_freight_free));
            } else if (freshSkuFareInfo.pieceOrder != null) {
                freshText = freshSkuFareInfo.pieceOrder.tabDesc;
            }
        }
        // Texts are shown in pairs only: if either side is empty both are cleared, e.g. normal
        // free but fresh with no pieceOrder shows no text on either tab.
        if (TextUtils.isEmpty(normalText) || TextUtils.isEmpty(freshText)) {
            normalText = "";
            freshText = "";
        }

        ((ICombineOrderView) getCartUi()).updateTabCombineOrderText(normalText, freshText);
    }

    /**
     * Clears the stored response and the tab flag before reading, so a reused presenter starts
     * fresh; with a null bundle the earlier reqType, extParam and fare info are kept.
     */
    public void initFromBundle(Bundle bundle){
        responseEntity = null;
        tabInitialized = false;

        if(bundle!=null){
            reqType = bundle.getInt("ReqType",0);
            extParam = bundle.getParcelable("cartCombineOderExtParam");

            try {
                // Missing keys default to "[]"; if the fresh string fails to parse, skuIds is not
                // parsed either, as both share the try block.
                freshSkuIds = new JSONArray(bundle.getString("FRESH_SKU_IDS", "[]"));

                skuIds = new JSONArray(bundle.getString("SKU_IDS", "[]"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Starting fare info comes from the bundle; later updates replace it through
            // updateFareInfo.
            freshFareInfo = bundle.getParcelable("freshSku");
            normalFareInfo = bundle.getParcelable("normalSku");

            if(extParam!=null){
                venderId = Integer.parseInt(extParam.venderId);
            }
        }
        // 打开合并下单页埋点
        int returnType = 3;
        if (0 == reqType) {
            returnType = 2;
        } else if (1 == reqType) {
            returnType = 1;
        }
        CartUtils.sendExposureMta((CompactBaseActivity) getCartUi(), "Shopcart_OrderFree_ZYAuto", returnType + "_" + CartParamUtils.formatExtParam(extParam), getCartUi(), "", "ShopcartOrderFree_ZY");
    }

    /**
     * The freight rule button follows the URL on every call, but the tabs are built only on the
     * first call after initFromBundle.
     */
    public void initTabs(ArrayList<FreshTag> tags, String freightUrl) {
        this.freightRuleUrl = freightUrl;
        if (TextUtils.isEmpty(freightUrl)) {
            ((ICombineOrderView) getCartUi()).showFreightRuleButton(false);
        } else {
            ((ICombineOrderView) getCartUi()).showFreightRuleButton(true);
        }

        if (CartLog.isDebug) {
            CartLog.debug("CombineOrderPresenter", " initTabAndUrlDisplay ---> isTabInit : " + tabInitialized);
        }
        if (!tabInitialized) {
            if (tags != null && tags.size() == 2) {
                if (tags.get(0) != null && tags.get(1) != null) {
                    String leftTitle;
                    String rightTitle;
                    // The tag with fresh == 0 goes on the left; if tag 0 is not normal, tag 1 goes
                    // left whatever its own fresh value.
                    if (tags.get(0).fresh == 0) {
                        leftTitle = tags.get(0).tagName;
                        rightTitle = tags.get(1).tagName;
                    } else {
                        leftTitle = tags.get(1).tagName;
                        rightTitle = tags.get(0).tagName;
                    }
                    int defaultTab = 0;
                    // 0 when the left (normal) tag has checked == 1, otherwise 1.
                    if ((tags.get(0).fresh == 0 ? tags.get(0) : tags.get(1)).checked != 1) {
                        defaultTab = 1;
                    }
                    ((ICombineOrderView) getCartUi()).initTabDisplay(leftTitle, rightTitle, defaultTab, true);
                    // Unlike updateFareInfo, this fills tab texts without checking reqType, using
                    // the fare info loaded in initFromBundle.
                    updateTabText(normalFareInfo, freshFareInfo);
                } else {
                    ((ICombineOrderView) getCartUi()).initTabDisplay("", "", 0, false);
                }
            } else {
                ((ICombineOrderView) getCartUi()).initTabDisplay("", "", 0, false);
            }

            // Set on both the success and fallback paths, so a bad tag list is not retried.
            tabInitialized = true;
        }
    }

    /**
     * Sends at most one exposure; the price part depends on reqType, e.g. reqType 2 with normal
     * priceNeed 10 and fresh 20 gives "0_10_20", and reqType 1 with fresh 20 gives "20_0_0".
     * Missing info leaves the price part empty but still reports and sets the flag.
     */
    public void reportExposure(int index) {
        if (!exposureReported) {
            String priceInfo = "";
            if (reqType == 2) {
                if (normalFareInfo != null && freshFareInfo != null) {
                    priceInfo = "0_"+normalFareInfo.priceNeed+"_"+freshFareInfo.priceNeed;
                }
            } else if (reqType == 1) {
                if (freshFareInfo != null) {
                    priceInfo = freshFareInfo.priceNeed+"_0_0";
                }
            } else {
                if (normalFareInfo != null) {
                    priceInfo = normalFareInfo.priceNeed+"_0_0";
                }
            }
            CartUtils.sendExposureMta((CompactBaseActivity) getCartUi(), "Shopcart_OrderFree_Plus_Expo", index + "_" + priceInfo + "_" + CartParamUtils.formatExtParam(extParam), getCartUi(), "", "ShopcartOrderFree_ZY");
            exposureReported = true;
        }
    }

    /**
     * Both null-object factories return a NullCombineOrderView.
     */
    @Override
    protected CartView createNullCartView() {
        return new NullCombineOrderView();
    }

    @Override
    protected IBaseUI createNullObject() {
        return new NullCombineOrderView();
    }

    @Override
    public void onEventMainThread(CartEvent event ) {
        if (CartLog.isDebug) {
            CartLog.debug("CombineOrderPresenter", " onEvent ---> getType : " + event.getType());
        }
        switch (event.getType()) {
            // Only result code 0 stores the response; every other code just shows a message.
            case "cartCombineOrderAddEnd":
                Bundle bundle = event.getBundle();
                if (bundle != null) {
                    CartResponseEntity responseEntity = (CartResponseEntity)bundle.getParcelable("cartResponse");
                    if (responseEntity != null && responseEntity != null) {
                        switch (responseEntity.getResultCode()) {
                            case 0:
                                this.responseEntity = responseEntity;
                                boolean isBalanceOneStep = false;
                                // For the "settlement" user the success toast and tab update are
                                // skipped and the add is synced through balanceHelper with the
                                // balance JSON, which may be null.
                                if (extParam != null && "settlement".equals(extParam.user)) {
                                    isBalanceOneStep = true;
                                }
                                if (!isBalanceOneStep) {
                                    handleAddCartResult(responseEntity);
                                } else {
                                    String cartParamMapInfoJson = null;
                                    if (responseEntity.getInfo() != null && responseEntity.getInfo().balanceInfo != null) {
                                        cartParamMapInfoJson = responseEntity.getInfo().balanceInfo.cartParamMapInfoJson;
                                    }

                                    balanceHelper.syncAddToCart(reqType, cartParamMapInfoJson);
                                    return;
                                }
                                break;
                            // These codes share the centered error toast, using the server message
                            // or the error_3 string.
                            case 2:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                                String errMsg3 = responseEntity.getResultMsg();
                                if (TextUtils.isEmpty(errMsg3)) {
                                    ((ICombineOrderView) getCartUi()).showToastInCenter((byte) 1, ((CompactBaseActivity) getCartUi()).getResources().getString(R.string.lib_cart_add_cart_error_3), 0);
                                } else {
                                    ((ICombineOrderView) getCartUi()).showToastInCenter((byte) 1, errMsg3, 0);
                                }
                                break;
                            // Code 1 uses the same toast but falls back to the error_4 string.
                            case 1:
                                String errMsg4 = responseEntity.getResultMsg();
                                if (TextUtils.isEmpty(errMsg4)) {
                                    ((ICombineOrderView) getCartUi()).showToastInCenter((byte) 1, ((CompactBaseActivity) getCartUi()).getResources().getString(R.string.lib_cart_add_cart_error_4), 0);
                                } else {
                                    ((ICombineOrderView) getCartUi()).showToastInCenter((byte) 1, errMsg4, 0);
                                }
                                break;
                            // Code 15 and the default case use CartToast rather than the view's
                            // centered toast.
                            case 15:
                                String addErrMsg7 = responseEntity.getResultMsg();
                                if (!TextUtils.isEmpty(addErrMsg7)) {
                                    CartToast.showToast(addErrMsg7);
                                } else {
                                    CartToast.showToast(((CompactBaseActivity) getCartUi()).getResources().getString(R.string.lib_cart_add_cart_error_3));
                                }
                                break;
                            default:
                                String addErrMsg = responseEntity.getResultMsg();
                                if (!TextUtils.isEmpty(addErrMsg)) {
                                    CartToast.showToastWithType((CompactBaseActivity) getCartUi(), (byte) 1, addErrMsg);
                                } else {
                                    CartToast.showToast(((CompactBaseActivity) getCartUi()).getResources().getString(R.string.lib_cart_add_cart_error_3));
                                }
                                break;
                        }
                    }
                }
                break;
            case "cartCombineOrderAddError":
                ((ICombineOrderView) getCartUi()).showToastInCenter((byte) 1, ((CompactBaseActivity) getCartUi()).getResources().getString(R.string.lib_cart_add_cart_error_3), 0);
                break;
            // Sync success needs no action here.
            case "cartCombineOrderSyncEnd":

                break;
            case "cartCombineOrderSyncError":
                String errMsg = event.getMessage();
                ((ICombineOrderView) getCartUi()).showToastY(errMsg);
                break;
            // The fare bundle is written into the stored shop first, so handleAddCartResult's
            // dispatch sees the new map.
            case "cartCombineOrderGetAmountAddEnd":
                //获取到分开算运费后，更新sku的运费信息
                Bundle fareBundle = event.getBundle();
                if (fareBundle == null) {
                    return;
                }
                CartShopFareInfo normalInfo = fareBundle.getParcelable("normalSku");
                CartShopFareInfo freshInfo = fareBundle.getParcelable("freshSku");

                saveFareInfoToShop(normalInfo,freshInfo);

                handleAddCartResult(responseEntity);
                break;
            // On failure both fare entries are stored as null, which clears the tab fare info once
            // dispatched.
            case "cartCombineOrderGetAmountAddError":
                saveFareInfoToShop(null,null);

                handleAddCartResult(responseEntity);
                break;

            // Same as the add variant but only refreshes the fragments and fare info, with no
            // success toast.
            case "cartCombineOrderGetAmountSyncEnd":
                //获取到分开算运费后，更新sku的运费信息
                Bundle fareBundle2 = event.getBundle();
                if (fareBundle2 == null) {
                    return;
                }
                CartShopFareInfo normalInfo2 = fareBundle2.getParcelable("normalSku");
                CartShopFareInfo freshInfo2 = fareBundle2.getParcelable("freshSku");

                saveFareInfoToShop(normalInfo2,freshInfo2);

                //更新页面运费信息
                dispatchEntity(responseEntity);
                break;

            case "cartCombineOrderGetAmountSyncError":
                saveFareInfoToShop(null,null);
                //更新页面
                dispatchEntity(responseEntity);
                break;
        }
    }

    /**
     * Writes into the shop object held by responseEntity rather than into the fields; does nothing
     * when no shop matches venderId.
     */
    private void saveFareInfoToShop(CartShopFareInfo normalInfo, CartShopFareInfo freshInfo) {
        CartResponseShop shop = findCurrentShop(responseEntity);
        if (shop == null) {
            return;
        }
        if (shop.skuOrderInfoMap != null) {
            shop.skuOrderInfoMap.put("normalSku", normalInfo);
            shop.skuOrderInfoMap.put("freshSku", freshInfo);
        } else {
            HashMap<String, CartShopFareInfo> skuOrderInfoMap = new HashMap<>();
            skuOrderInfoMap.put("normalSku", normalInfo);
            skuOrderInfoMap.put("freshSku", freshInfo);
            shop.skuOrderInfoMap = skuOrderInfoMap;
        }
    }

    /**
     * Sends the matching shop, possibly null, to each tab fragment's presenter that exists; then
     * checks for a popup before updateFareInfo overwrites the old fare types. With no shop or no
     * map both fare fields are cleared and false is returned.
     */
    private boolean dispatchEntity(CartResponseEntity responseEntity) {
        if (responseEntity != null) {
            CartResponseShop shop = findCurrentShop(responseEntity);
            if (((ICombineOrderView) getCartUi()).getNormalCombineOrderFragement() != null && ((ICombineOrderView) getCartUi()).getNormalCombineOrderFragement().getPresenter() != null) {
                ((ICombineOrderView) getCartUi()).getNormalCombineOrderFragement().getPresenter().onShopUpdated(shop);
            }
            if (((ICombineOrderView) getCartUi()).getFreshCombineOrderFragement() != null && ((ICombineOrderView) getCartUi()).getFreshCombineOrderFragement().getPresenter() != null) {
                ((ICombineOrderView) getCartUi()).getFreshCombineOrderFragement().getPresenter().onShopUpdated(shop);
            }

            if (shop != null && shop.skuOrderInfoMap != null) {
                boolean isPopupShowing = showFareComboPopup(selectedTab, shop.skuOrderInfoMap);
                updateFareInfo(shop.skuOrderInfoMap);
                return isPopupShowing;
            } else {
                updateFareInfo(new HashMap<>(16));
            }
        }
        return false;
    }

    private void handleAddCartResult(CartResponseEntity responseEntity) {

        // Set on every path through here, including the fare-error path, and before any null check
        // on the response.
        CartUniformState.addToCart = true;

        boolean isPopupShowing = dispatchEntity(responseEntity);

        // The success toast is skipped when a combo popup is showing, so the two do not overlap;
        // it uses the server message or the error_2 string.
        if (!isPopupShowing && responseEntity != null) {
            String errMsg1 = responseEntity.getResultMsg();
            if (TextUtils.isEmpty(errMsg1)) {
                ((ICombineOrderView) getCartUi()).showToastInCenter((byte) 2, ((CompactBaseActivity) getCartUi()).getResources().getString(R.string.lib_cart_add_cart_error_2), 0);
            } else {
                ((ICombineOrderView) getCartUi()).showToastInCenter((byte) 2, errMsg1, 0);
            }
        }
    }

    /**
     * Returns the first shop whose venderId matches, or null when the response, its info or its
     * shop list is missing.
     */
    private CartResponseShop findCurrentShop(CartResponseEntity responseEntity) {
        if (responseEntity != null && responseEntity.getInfo() != null && responseEntity.getInfo().getCartResponseShops() != null) {
            for (CartResponseShop entity : responseEntity.getInfo().getCartResponseShops()) {
                if (entity != null && entity.venderId == venderId) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Delegates to balanceHelper.syncPrice with fixed price parameters and the caller's activity
     * and parent view.
     */
    public void showBalance(IMyActivity activity, ViewGroup parent) {
        balanceHelper.syncPrice(activity, "999", "num" + "," + "V8888.venderPrice", parent);
    }
}
