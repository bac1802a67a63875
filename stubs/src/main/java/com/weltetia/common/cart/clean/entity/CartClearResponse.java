// Stands in for the platform's CartClearResponse: the answer of a fast-clean request, handed to the clean dialog's dismiss listener.
package com.weltetia.common.cart.clean.entity;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.CartJson;

public class CartClearResponse {
    public int resultCode;
    public String resultMsg;

    public CartClearResponse(JDJSONObject json) {
        CartJson.read(this, CartClearResponse.class, json);
    }
}
