// Stands in for the platform's CartExtFlag: extra flags of a cart entry, both read from the cart and sent with requests.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONObject;

public class CartExtFlag {
    /** Request flags: "jd" delivery, often-bought, service pack, suit type. */
    public String dist;
    public String ob;
    public int service;
    public int suitType;
    public String cartPn;
    public String cartPbn;
    public String cartPns;
    public String cartPnt;
    public String shopId;
    public String unusable;

    public CartExtFlag() {
    }

    public CartExtFlag(JDJSONObject json) {
        CartJson.read(this, CartExtFlag.class, json);
    }

    public JSONObject toParams() {
        JSONObject json = new JSONObject();
        CartJson.write(this, CartExtFlag.class, json);
        return json;
    }
}
