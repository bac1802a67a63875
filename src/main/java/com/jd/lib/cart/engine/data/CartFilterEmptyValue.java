package com.jd.lib.cart.engine.data;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Empty state of a filter tab (or the wish list block of the "homewish" tab).
 */
public class CartFilterEmptyValue extends CartHolderValue {
    public String menuValue;
    public JDJSONObject homeWishListInfo;
}
