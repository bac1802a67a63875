/*
 * Reads four SKU icons from literal dotted keys such as global.normal and fresh.sku. With null
 * JSON all four stay null; otherwise each icon is created, and it is empty when its key is absent.
 */
package com.jd.lib.cart.core.entity;

import org.json.JSONObject;

public class SkuFlagInfo {
    public SkuIcon normalGlobalIcon;
    public SkuIcon hunterGlobalIcon;
    public SkuIcon jdSelectiveIcon;
    public SkuIcon freshIcon;

    public SkuFlagInfo(JSONObject jo) {
        if (null != jo) {
            normalGlobalIcon = new SkuIcon(jo.optJSONObject("global.normal"));
            hunterGlobalIcon = new SkuIcon(jo.optJSONObject("global.hunter"));
            jdSelectiveIcon = new SkuIcon(jo.optJSONObject("jdSelective"));
            freshIcon = new SkuIcon(jo.optJSONObject("fresh.sku"));
        }
    }

}
