// Stands in for the platform's CartPropertyTag: a sku's colour (a), size (b) and spec (c) texts, under the short keys the cart sends.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartPropertyTag {
    public String a;
    public String b;
    public String c;

    public CartPropertyTag(JDJSONObject json) {
        CartJson.read(this, CartPropertyTag.class, json);
    }
}
