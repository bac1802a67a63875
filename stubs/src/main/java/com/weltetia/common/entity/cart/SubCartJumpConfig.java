// Stands in for the platform's SubCartJumpConfig: where the sub-cart entries (prescription, fresh, wish list) lead.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

/**
 * The current config is the last one given to update() (by the cart-config load); null before.
 * A type is 1 for an M page, 2 for an openapp link, 0 for no jump.
 */
public class SubCartJumpConfig {
    private static volatile SubCartJumpConfig current;

    public int prescriptionType;
    public String prescriptionUrl;
    public int sevenFreshType;
    public String sevenFreshUrl;
    public int homeWishListType;
    public String homeWishListPageURL;

    public SubCartJumpConfig(JDJSONObject json) {
        CartJson.read(this, SubCartJumpConfig.class, json);
    }

    public static SubCartJumpConfig getConfig() {
        return current;
    }

    /** Replaces the current config; a null JSON clears it. */
    public static void update(JDJSONObject json) {
        current = json != null ? new SubCartJumpConfig(json) : null;
    }
}
