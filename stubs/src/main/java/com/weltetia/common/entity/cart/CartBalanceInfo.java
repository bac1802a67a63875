// Stands in for the platform's CartBalanceInfo: the settle button state and what settling needs.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

public class CartBalanceInfo {
    public String accountMessage;
    public boolean isAccountButtonAvailable;
    public int buttonStyle;
    /** How settling goes ("1" merged, "7" tips only, ...). */
    public String accountType;
    public String tipsType;
    public String tipsMsg;
    public String cartParamMapInfoJson;
    public CartTitleInfo titleInfo;
    public ArrayList<CartSkuOrderInfo> skuOrderInfos;

    public CartBalanceInfo(JDJSONObject json) {
        CartJson.read(this, CartBalanceInfo.class, json);
        titleInfo = CartJson.object(json, "titleInfo", CartTitleInfo::new);
        skuOrderInfos = CartJson.list(json, "skuOrderInfos", CartSkuOrderInfo::new);
    }
}
