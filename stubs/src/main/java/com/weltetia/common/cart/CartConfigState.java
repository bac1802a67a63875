// Stands in for the platform's cart config holder: the latest cart config ("cartConfig" answer) and its sku flags.
package com.weltetia.common.cart;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.entity.CartConfigInfo;
import com.jd.lib.cart.core.entity.SkuFlagInfo;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CartConfigState {

    private static final CartConfigState INSTANCE = new CartConfigState();

    private CartConfigInfo cartConfigInfo;
    /** The sku flag icons of the latest config. */
    public SkuFlagInfo skuFlagInfo;

    public static CartConfigState getInstance() {
        return INSTANCE;
    }

    /** Null until a config has been fetched. */
    public CartConfigInfo getCartConfigInfo() {
        return cartConfigInfo;
    }

    /**
     * Takes a "cartConfig" answer ({"configVersion": n, "config": {...}}) and stores its version as
     * the "cartConfigVersion" preference the cart page compares with the cart's.
     */
    public void update(JDJSONObject answer) {
        if (answer == null) {
            return;
        }
        try {
            CartConfigInfo info = CartConfigInfo.parseConfigInfo(new JSONObject(answer.toJSONString()));
            cartConfigInfo = info;
            skuFlagInfo = info.cartConfigDetail != null ? info.cartConfigDetail.skuFlagInfo : null;
            SharedPreferencesUtil.putInt("cartConfigVersion", info.configVersion);
        } catch (JSONException e) {
            // an unreadable answer keeps the config there is
        }
    }
}
