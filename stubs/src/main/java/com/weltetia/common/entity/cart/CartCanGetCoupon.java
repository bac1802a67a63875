// Stands in for the platform's CartCanGetCoupon: a coupon the user can still receive before settling.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class CartCanGetCoupon {
    public long couponId;
    public String batchId;
    /** 0 normal, 1 global, 2 both settlements. */
    public int couponUse;
    public Integer chufangYao;

    public CartCanGetCoupon(JDJSONObject json) {
        CartJson.read(this, CartCanGetCoupon.class, json);
    }

    /** The coupons as a receive request lists them, each under its field names. */
    public static JSONArray toSummaryParams(ArrayList<CartCanGetCoupon> coupons) {
        JSONArray array = new JSONArray();
        if (coupons != null) {
            for (CartCanGetCoupon coupon : coupons) {
                JSONObject json = new JSONObject();
                CartJson.write(coupon, CartCanGetCoupon.class, json);
                array.put(json);
            }
        }
        return array;
    }
}
