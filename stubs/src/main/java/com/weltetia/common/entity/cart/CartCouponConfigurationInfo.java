// Stands in for the platform's CartCouponConfigurationInfo: the images and colours a coupon card is drawn with.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

public class CartCouponConfigurationInfo {
    public String couponFaceUrl;
    public String couponDescUrl;
    public String couponFaceCornerMarkUrl;
    public ArrayList<String> couponTypeCornerMarkColor;

    public CartCouponConfigurationInfo(JDJSONObject json) {
        CartJson.read(this, CartCouponConfigurationInfo.class, json);
        couponTypeCornerMarkColor = CartJson.strings(json, "couponTypeCornerMarkColor");
    }
}
