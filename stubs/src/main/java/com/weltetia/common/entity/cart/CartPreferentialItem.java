// Stands in for the platform's CartPreferentialItem: one line of the savings detail of the foot bar.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartPreferentialItem {
    public String itemName;
    public String itemType;
    public String price;
    public String subItemName;
    public String subPrice;

    public CartPreferentialItem(JDJSONObject json) {
        CartJson.read(this, CartPreferentialItem.class, json);
    }
}
