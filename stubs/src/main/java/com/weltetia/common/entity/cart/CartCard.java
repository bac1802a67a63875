// Stands in for the platform's CartCard: an operation card of the cart page (by cardId) with its elements.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

public class CartCard {
    public int cardId;
    public ArrayList<CartElement> elements;

    public CartCard(JDJSONObject json) {
        CartJson.read(this, CartCard.class, json);
        elements = CartJson.list(json, "elements", CartElement::new);
    }
}
