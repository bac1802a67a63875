// Stands in for the platform's CartResponseSoldOffShop: the group of sold-off skus at the end of the cart.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/** Read from cartInfo's "cartResponseSoldOffShop"; its "cartSummary" entries are CartResponseSoldOffSku. */
public class CartResponseSoldOffShop {
    public boolean isEditChecked;
    public ArrayList<Object> cartSummary;

    public CartResponseSoldOffShop(JDJSONObject json, String imageDomain) {
        CartJson.read(this, CartResponseSoldOffShop.class, json);
        ArrayList<CartResponseSoldOffSku> skus = CartJson.list(json, "cartSummary", item -> new CartResponseSoldOffSku(item, imageDomain));
        cartSummary = skus != null ? new ArrayList<Object>(skus) : new ArrayList<Object>();
    }
}
