/*
 * Parses the outer cart configuration JSON and returns null for null input. configVersion becomes
 * 0 when absent or not numeric. The nested config object goes to CartConfigDetail.parseDetail,
 * which gives null when it is missing.
 */
package com.jd.lib.cart.core.entity;

import org.json.JSONObject;

public class CartConfigInfo {

    /**
     * 配置版本
     */
    public int configVersion;
    /**
     * 对应的config详情
     */
    public CartConfigDetail cartConfigDetail;

    public static CartConfigInfo parseConfigInfo(JSONObject jo) {
        if (null == jo) {
            return null;
        }

        CartConfigInfo config = new CartConfigInfo();
        config.configVersion = jo.optInt("configVersion");

        JSONObject configObj = jo.optJSONObject("config");

        config.cartConfigDetail = CartConfigDetail.parseDetail(configObj);

        return config;
    }

}
