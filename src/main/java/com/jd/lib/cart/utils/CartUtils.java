package com.jd.lib.cart.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.engine.entity.param.CartJumpToPdParam;
import com.weltetia.common.cart.CartBaseTool;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Shared helpers of the cart rows: server-configured texts, tracking events and jumps. The
 * texts and jumps hand on to CartJumpUtils, the tracking events to the platform's tracker.
 */
public class CartUtils {

    /** Page id an event is sent under when the caller names none. */
    public static final String PAGE_ID = "Shopcart_Main";

    /** Hands one tracking event to the platform's tracker; json may be a String or a JSON object. */
    static void track(Context context, String eventId, String eventParam, String pageParam, String pageId, Object json) {
        JDMtaUtils.sendClickDataWithExt(context, eventId, eventParam == null ? "" : eventParam, "",
                TextUtils.isEmpty(pageId) ? PAGE_ID : pageId, pageParam == null ? "" : pageParam, "", "",
                json == null ? "" : json.toString(), null);
    }

    public static String getTextInfo(String key) {
        return CartJumpUtils.getTextInfo(key);
    }

    public static String getTextInfo(String key, int defaultResId) {
        return CartJumpUtils.getTextByResId(key, defaultResId);
    }

    public static String getTextInfoWithDefaultValue(String key, String defaultValue) {
        return CartJumpUtils.getTextInfoWithDefaultValue(key, defaultValue);
    }

    public static void sendClickData(Context context, String eventId, String eventParam, Object page, String pageParam) {
        track(context, eventId, eventParam, pageParam, null, null);
    }

    public static void sendClickData(Context context, String eventId, String eventParam, Object page, String pageParam, String pageId) {
        track(context, eventId, eventParam, pageParam, pageId, null);
    }

    public static void sendExposureData(Context context, String eventId, String eventParam, Object page, String pageParam) {
        track(context, eventId, eventParam, pageParam, null, null);
    }

    public static void sendExposureData(Context context, String eventId, String eventParam, Object page, String pageParam, String pageId) {
        track(context, eventId, eventParam, pageParam, pageId, null);
    }

    /** Exposure of a row; position is the row's exposure position. */
    public static void sendExposure(Context context, String eventId, String eventParam, Object position, String pageParam) {
        track(context, eventId, eventParam + "_" + position, pageParam, null, null);
    }

    /** Page view of the cart screen. */
    public static void sendPageMta(Object fragment) {
        track(null, PAGE_ID, "", "", null, null);
    }

    public static void sendActivityMta(Context activity) {
        track(activity, PAGE_ID, "", "", null, null);
    }

    public static void reportPromotionClick(Context context) {
        track(context, "Shopcart_PromotionPack", "", "", null, null);
    }

    public static void reportHomeShopTipsExposure(Object fragment) {
        track(null, "Shopcart_DaojiaBtmguide_Expo", "", "", null, null);
    }

    public static void reportHomeShopTipsClick(Object fragment) {
        track(null, "Shopcart_DaojiaBtmguide", "", "", null, null);
    }

    public static void onSeckillEntryShown(Context context) {
        track(context, "Shopcart_Seckill_Expo", "", "", null, null);
    }

    public static void onSeckillEntryClick(Context context) {
        track(context, "Shopcart_Seckill", "", "", null, null);
    }

    public static void onSubCartEntryClick() {
        track(null, "Shopcart_SubCartEntry", "", "", null, null);
    }

    public static void logSubCartShow() {
        track(null, "Shopcart_SubCartEntry_Expo", "", "", null, null);
    }

    public static void openUrl(Context context, String url) {
        CartJumpUtils.forwardTo2(url, context);
    }

    public static void openH5(Context context, String url) {
        CartJumpUtils.jumpToMUrl(context, url);
    }

    /** The "navigation" entry opens the app's home page. */
    public static void openNavigation(Context context) {
        CartJumpUtils.jumpToMainPage(context);
    }

    public static void openSeckill(Context context) {
        CartJumpUtils.jumpToMiaoShaList(context);
    }

    public static void startProductListActivity(Context context, Bundle bundle) {
        CartJumpUtils.jumpToProductList(context, bundle);
    }

    public static void openShopDetail(Context context, Bundle bundle) {
        CartJumpUtils.jumpToJShopHome(context, bundle);
    }

    public static void openShopOrder(IMyActivity activity, CartResponseShop shop) {
        CartJumpUtils.jumpToCombineOrder(activity, shop);
    }

    public static void openPopShopOrder(Context context, CartResponseShop shop) {
        CartJumpUtils.jumpToPopCombineOrder(context, shop);
    }

    public static void openLogin(Context context) {
        CartJumpUtils.forwardLogin(context);
    }

    public static void openSimilar(Context context, String skuId, String words) {
        CartJumpUtils.jumpToSimilarByIds(context, skuId, words);
    }

    public static void jumpToProductDetail(CartJumpToPdParam param) {
        CartJumpUtils.jumpToProductDetail(param);
    }

    /**
     * The chosen address is already the platform's current one (AddressUtil); the resync the
     * caller posts next reads it, so there is nothing to keep here.
     */
    public static void refreshAddress(Object activity) {
    }

    public static void showToast(Context context, String text) {
        CartToast.showShort(context, text);
    }

    /** Often-bought icons and confirmations show while AB "23" is not "A". */
    public static boolean isOftenBuyOpen() {
        return CartJumpUtils.isAbTestDisabled();
    }

    /** Suits of itemType 4 carry their price themselves. */
    public static boolean isPackSuit(CartResponseSuit suit) {
        return suit != null && suit.itemType == 4;
    }

    /** International skus (special bit 0) cannot be shared. */
    public static boolean isNotShareable(CartResponseSku sku) {
        return sku != null && CartBaseTool.isSpecial(sku.getSpecialId(), 0);
    }

    /** Freight data can be used for the fill-up entry unless the shop is a store shop. */
    public static boolean isFreightValid(CartResponseShop shop) {
        return CartJumpUtils.canPieceOrder(shop);
    }

    public static boolean isFilterShopValid(CartResponseShop shop) {
        return shop != null;
    }

    /** The shop filter lives in the rows' view models, which the next sync rebuilds unfiltered. */
    public static void resetShopFilter() {
    }

    /** The search page takes all its parameters from the bundle the caller builds. */
    public static void prepareSearchParams() {
    }

    /** Store (home-delivery) shops are counted in the delivery statistics. */
    public static boolean isDeliveryCountedShop(CartResponseShop shop) {
        return CartJumpUtils.hasStoreId(shop);
    }

    public static boolean isRestShop(CartResponseShop shop) {
        return CartJumpUtils.isDjStatusOne(shop);
    }

    public static boolean isAddrUnavailableShop(CartResponseShop shop) {
        return CartJumpUtils.isDjStatusTwo(shop);
    }

    public static String getPageId(Object page) {
        return PAGE_ID;
    }

    public static String getPageName(Context context) {
        return context == null ? PAGE_ID : context.getClass().getSimpleName();
    }

    /** "1" for a logged-in user, "0" otherwise. */
    public static String getUserType() {
        return LoginUserBase.hasLogin() ? "1" : "0";
    }
}
