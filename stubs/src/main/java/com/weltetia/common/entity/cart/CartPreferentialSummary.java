// Stands in for the platform's CartPreferentialSummary: the savings totals of the foot bar.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartPreferentialSummary {
    public String totalReprice;
    public String couponSavedPrice;
    public String discountReprice;
    public String promotionPrice;

    public CartPreferentialSummary(JDJSONObject json) {
        CartJson.read(this, CartPreferentialSummary.class, json);
    }
}
