// Stands in for the platform's CartSkuOrderInfo: how many orders the checked skus make.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartSkuOrderInfo {
    public int num;

    public CartSkuOrderInfo(JDJSONObject json) {
        CartJson.read(this, CartSkuOrderInfo.class, json);
    }
}
