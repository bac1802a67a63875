// Stands in for the platform's CartExtFloor: an extra floor under a sku, made of elements.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

public class CartExtFloor {
    public ArrayList<CartElement> floor;

    public CartExtFloor(JDJSONObject json) {
        floor = CartJson.list(json, "floor", CartElement::new);
    }
}
