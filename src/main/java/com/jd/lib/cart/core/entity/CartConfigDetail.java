/*
 * Cart configuration details built from a JSON object by parseDetail: freight and notice texts,
 * URLs, flags, SKU icon and order info, and a map of checkout texts. Most string fields come from
 * same-named keys through optString, so a missing key gives an empty string rather than null.
 * Fields taken from the nested textInfo object stay null when that object is absent.
 */
package com.jd.lib.cart.core.entity;

import android.text.TextUtils;

import com.weltetia.common.entity.cart.SkuOrderInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CartConfigDetail {

    /**
     * skuFlagInfo
     */
    public SkuFlagInfo skuFlagInfo;
    /**
     * skuOrderInfo
     */
    public HashMap<String, SkuOrderInfo> skuOrderInfoMap;
    /**
     * overWeightFreightMsg
     */
    public String overWeightFreightMsg;
    /**
     * normalWeightFreightMsg
     */
    public String normalWeightFreightMsg;
    /**
     * jdFreightMsg
     */
    public String jdFreightMsg;
    /**
     * 购物车结算要用到的一些文字信息，k表示key，v表示对应文案
     */
    public HashMap<String, String> textInfoMap;
    /**
     * shopCoudanSuffix
     */
    public String shopCoudanSuffix;
    /**
     * shopCoudanFree
     */
    public String shopCoudanFree;
    /**
     * otcAuthUrl
     */
    public String otcAuthUrl;
    /**
     * cartShareUrl
     */
    public String cartShareUrl;

    /**
     * giftPackingAlertTitle
     */
    public String giftPackingAlertTitle;
    /**
     * giftPackingAlertContent
     */
    public String giftPackingAlertContent;
    /**
     * blankNoteNotice
     */
    public String blankNoteNotice;
    /**
     * cutPriceNotice
     */
    public String cutPriceNotice;
    /**
     * Filled from the textInfo keys priceshow, price and reprice; they stay null when textInfo is
     * missing.
     */
    public String totalPrice;
    public String totalSum;
    public String returnPrice;
    public String giftJumpOn;
    /**
     * addressShowOn: "0" hides the address bar
     */
    public String addressShowOn;
    /**
     * normalWeightFreightMsgNew: the freight rule text of the newer shop rows
     */
    public String normalWeightFreightMsgNew;
    /**
     * sevenFreshArea: the "province_city" areas served by the fresh sub-cart
     */
    public String sevenFreshArea;

    /**
     * Returns null for null input; any non-null JSON, even an empty object, gives a detail object.
     */
    public static CartConfigDetail parseDetail(JSONObject jo) {

        if (null == jo) {
            return null;
        }
        CartConfigDetail detail = new CartConfigDetail();

        JSONObject skuFlagInfoJson = jo.optJSONObject("skuFlagInfo");

        JSONObject skuOrderInfoJson = jo.optJSONObject("skuOrderInfo");

        // Built even when skuFlagInfo is absent, so this field is never null; its icons then stay
        // null.
        detail.skuFlagInfo = new SkuFlagInfo(skuFlagInfoJson);

        detail.skuOrderInfoMap = SkuOrderInfo.parseJson(skuOrderInfoJson);

        detail.overWeightFreightMsg = jo.optString("overWeightFreightMsg");

        detail.normalWeightFreightMsg = jo.optString("normalWeightFreightMsg");

        detail.jdFreightMsg = jo.optString("jdFreightMsg");

        detail.shopCoudanSuffix = jo.optString("shopCoudanSuffix");

        detail.shopCoudanFree = jo.optString("shopCoudanFree");

        detail.otcAuthUrl = jo.optString("otcAuthUrl");

        detail.cartShareUrl = jo.optString("cartShareUrl");

        detail.giftPackingAlertTitle = jo.optString("giftPackingAlertTitle");
        detail.giftPackingAlertContent = jo.optString("giftPackingAlertContent");

        // The JSON keys here differ from the field names: baitiaoNoticeT and cutPriceNoticeT.
        detail.blankNoteNotice = jo.optString("baitiaoNoticeT");
        detail.cutPriceNotice = jo.optString("cutPriceNoticeT");
        detail.giftJumpOn = jo.optString("giftJumpOn");
        detail.addressShowOn = jo.optString("addressShowOn");
        detail.normalWeightFreightMsgNew = jo.optString("normalWeightFreightMsgNew");
        detail.sevenFreshArea = jo.optString("sevenFreshArea");

        JSONObject textInfoJson = jo.optJSONObject("textInfo");
        if (textInfoJson != null) {
            detail.totalPrice = textInfoJson.optString("priceshow");
            detail.totalSum = textInfoJson.optString("price");
            detail.returnPrice = textInfoJson.optString("reprice");
        }

        // The map is always created, so without textInfo it is empty rather than null. An entry is
        // kept only if both its key and its optString value are non-empty, and non-string values
        // are stored in string form, so a number 12 becomes "12". Example:
        // {"priceshow":"Total","tip":""} keeps only priceshow -> Total.
        detail.textInfoMap = new HashMap<>();
        if (textInfoJson != null) {
            for (Iterator<String> it = textInfoJson.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!TextUtils.isEmpty(key)) {
                    String value = textInfoJson.optString(key);
                    if (!TextUtils.isEmpty(value)) {
                        detail.textInfoMap.put(key, value);
                    }
                }
            }
        }

        return detail;
    }

}
