// Stands in for the platform's CartResonseYBSelected: an extended warranty chosen for a sku.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

/** The entry itself is the warranty's row; ybSku is the warranty sku. */
public class CartResonseYBSelected extends CartResponseSku {
    private String ybId;
    private CartResponseSku ybSku;

    public CartResonseYBSelected(JDJSONObject json, String imageDomain) {
        super(json, imageDomain);
        CartJson.read(this, CartResonseYBSelected.class, json);
        ybSku = CartJson.object(json, "ybSku", item -> new CartResponseSku(item, imageDomain));
    }

    public String getYbId() {
        return ybId;
    }

    public CartResponseSku getYbSku() {
        return ybSku;
    }
}
