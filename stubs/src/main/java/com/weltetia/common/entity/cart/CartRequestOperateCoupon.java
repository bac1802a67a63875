// Stands in for the platform's CartRequestOperateCoupon: the operation of a shop coupon-list request.
package com.weltetia.common.entity.cart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Sent as {"operate": "coupon", "coupons": [...]} with each coupon summary under its field names. */
public class CartRequestOperateCoupon extends CartRequestOperate {
    private final ArrayList<CartCouponSummary> coupons;

    public CartRequestOperateCoupon(ArrayList<CartCouponSummary> coupons, String operate) {
        super(operate != null ? operate : "coupon");
        this.coupons = coupons;
    }

    @Override
    public JSONObject toParams() {
        JSONObject json = super.toParams();
        JSONArray array = new JSONArray();
        if (coupons != null) {
            for (CartCouponSummary coupon : coupons) {
                array.put(coupon.toParams());
            }
        }
        try {
            json.put("coupons", array);
        } catch (JSONException e) {
            // left out
        }
        return json;
    }
}
