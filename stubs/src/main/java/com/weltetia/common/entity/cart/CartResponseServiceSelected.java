// Stands in for the platform's CartResponseServiceSelected: a home service chosen for a sku.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

/** The entry itself is the service's row; serviceSku is the service sku. */
public class CartResponseServiceSelected extends CartResponseSku {
    private String serviceSkuId;
    public CartResponseSku serviceSku;

    public CartResponseServiceSelected(JDJSONObject json, String imageDomain) {
        super(json, imageDomain);
        CartJson.read(this, CartResponseServiceSelected.class, json);
        serviceSku = CartJson.object(json, "serviceSku", item -> new CartResponseSku(item, imageDomain));
    }

    public String getServiceSkuId() {
        return serviceSkuId;
    }
}
