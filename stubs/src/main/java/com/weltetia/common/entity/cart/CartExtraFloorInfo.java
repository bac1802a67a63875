// Stands in for the platform's CartExtraFloorInfo: counts and price of one merged extra floor.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartExtraFloorInfo {
    public int num;
    public int invalidNums;
    public String price;

    public CartExtraFloorInfo(JDJSONObject json) {
        CartJson.read(this, CartExtraFloorInfo.class, json);
    }
}
