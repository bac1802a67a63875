// Stands in for the platform's CartElement: one element (text, image, link) of a card or floor.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartElement {
    private String sinkUserAbtest;
    /** 0 text, 1 image, 2 button. */
    public int elemType;
    public String text;
    public String imgUrl;
    public String jumpUrl;
    public String appUrl;

    public CartElement(JDJSONObject json) {
        CartJson.read(this, CartElement.class, json);
    }

    public String getSinkUserAbtest() {
        return sinkUserAbtest;
    }
}
