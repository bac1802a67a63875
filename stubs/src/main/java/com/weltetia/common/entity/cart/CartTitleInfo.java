// Stands in for the platform's CartTitleInfo: a dialog title the settle step shows.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartTitleInfo {
    public String value;

    public CartTitleInfo(JDJSONObject json) {
        CartJson.read(this, CartTitleInfo.class, json);
    }
}
