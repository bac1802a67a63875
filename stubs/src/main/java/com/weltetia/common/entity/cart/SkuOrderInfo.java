// Stands in for the platform's SkuOrderInfo: the cart config's order rules by sku kind ("skuOrderInfo" of the config).
package com.weltetia.common.entity.cart;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** One kind's rule as the config gives it (callers look the kinds up by key only). */
public class SkuOrderInfo {
    public final JSONObject rule;

    public SkuOrderInfo(JSONObject rule) {
        this.rule = rule;
    }

    /** Each object-valued key of the JSON as one entry; an empty map for null JSON. */
    public static HashMap<String, SkuOrderInfo> parseJson(JSONObject json) {
        HashMap<String, SkuOrderInfo> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject rule = json.optJSONObject(key);
                if (rule != null) {
                    map.put(key, new SkuOrderInfo(rule));
                }
            }
        }
        return map;
    }
}
