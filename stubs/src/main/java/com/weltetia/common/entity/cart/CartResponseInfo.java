// Stands in for the platform's CartResponseInfo: the cart part ("cartInfo") of a cart answer.
package com.weltetia.common.entity.cart;

import android.os.Bundle;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/** Read from the answer's "cartInfo" object; its shops are the "cartResponseShops" array. */
public class CartResponseInfo {
    private int checkedWareNum;
    private double price;
    private String priceShow;
    private ArrayList<CartResponseShop> cartResponseShops;

    public int status;
    public int cartNum;
    public int checkType;
    public int isNoCheck;
    public int checkedCartState;
    public int configVersion;
    public int orderNumLimit;
    /** Sku counts by settlement group ("1", "2", "3"), Integer values. */
    public JDJSONObject cartNumGroup;
    /** AB values by key, e.g. {"79": "B"}. */
    public JDJSONObject abConfigs;
    public ArrayList<String> abCards;
    public boolean cartClearShow;
    public int cartClearGuide;
    public boolean showAddress;
    public boolean plusCartShow;
    public String noticeType;
    public CartNoticeNote noticeNote;
    public CartPlusInfo plusInfo;
    public int promotionSwitch;
    public int promotionSavePrice;
    public String promotionSavePriceTotal;
    public String promotionInfo;
    public String promotionRelation;
    public JDJSONObject promotionTotalInfo;
    public JDJSONObject cartSurveyInfo;
    public CartBalanceInfo balanceInfo;
    public CartPreferentialSummary preferentialSummary;
    public ArrayList<CartPreferentialItem> preferentialDetail;
    public ArrayList<CartCanGetCoupon> canGetCouponList;
    public CartResponseSoldOffShop cartResponseSoldOffShop;
    public boolean showChuFangYaoPop;
    /** Set by the settle step: "1" when the checked skus are not settled directly. */
    public String unJieSuan;
    /** Set by the settle step: extra data for the order page. */
    public Bundle additionalDataBundle;

    public CartResponseInfo(JDJSONObject json, String imageDomain) {
        CartJson.read(this, CartResponseInfo.class, json);
        cartNumGroup = json.optJSONObject("cartNumGroup");
        abConfigs = json.optJSONObject("abConfigs");
        abCards = CartJson.strings(json, "abCards");
        promotionTotalInfo = json.optJSONObject("promotionTotalInfo");
        cartSurveyInfo = json.optJSONObject("cartSurveyInfo");
        noticeNote = CartJson.object(json, "noticeNote", CartNoticeNote::new);
        plusInfo = CartJson.object(json, "plusInfo", item -> new CartPlusInfo(item, imageDomain));
        balanceInfo = CartJson.object(json, "balanceInfo", CartBalanceInfo::new);
        preferentialSummary = CartJson.object(json, "preferentialSummary", CartPreferentialSummary::new);
        preferentialDetail = CartJson.list(json, "preferentialDetail", CartPreferentialItem::new);
        canGetCouponList = CartJson.list(json, "canGetCouponList", CartCanGetCoupon::new);
        cartResponseShops = CartResponseShop.toList(json, imageDomain);
        cartResponseSoldOffShop = CartJson.object(json, "cartResponseSoldOffShop", item -> new CartResponseSoldOffShop(item, imageDomain));
    }

    public ArrayList<CartResponseShop> getCartResponseShops() {
        return cartResponseShops;
    }

    public int getCheckedWareNum() {
        return checkedWareNum;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceShow() {
        return priceShow;
    }
}
