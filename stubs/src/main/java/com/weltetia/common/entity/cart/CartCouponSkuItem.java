// Stands in for the platform's CartCouponSkuItem: a sku or suit a coupon applies to.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartCouponSkuItem {
    public String id;
    /** As CartCouponSummary's type: 1 sku, 2 sku of a promotion, 3 suit. */
    public int type;

    public CartCouponSkuItem(JDJSONObject json) {
        CartJson.read(this, CartCouponSkuItem.class, json);
    }
}
