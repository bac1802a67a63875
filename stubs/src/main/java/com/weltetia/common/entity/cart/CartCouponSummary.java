// Stands in for the platform's CartCouponSummary: one sku or suit as a shop coupon-list request names it.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class CartCouponSummary {
    private String id;
    private String cid;
    /** 1 a sku, 2 a sku of a promotion, 3 a suit by its vskuId. */
    private int type;
    private String storeId;
    private int overseaPurchase;
    private String vendorId;
    private String pid;
    private JDJSONObject fields;

    public CartCouponSummary(String id, String cid, int type) {
        this.id = id;
        this.cid = cid;
        this.type = type;
    }

    public CartCouponSummary(String id, String cid, int type, String storeId) {
        this(id, cid, type);
        this.storeId = storeId;
    }

    public void setOverseaPurchase(int overseaPurchase) {
        this.overseaPurchase = overseaPurchase;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    /** The promotion (suit) the sku belongs to. */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setFields(JDJSONObject fields) {
        this.fields = fields;
    }

    public JSONObject toParams() {
        JSONObject json = new JSONObject();
        CartJson.write(this, CartCouponSummary.class, json);
        if (fields != null) {
            try {
                json.put("fields", new JSONObject(fields.toJSONString()));
            } catch (JSONException e) {
                // left out
            }
        }
        return json;
    }
}
