package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSoldOffShop;

/**
 * Shop row; shop is the unfiltered shop, filterShop the part shown under the current filter.
 */
public class CartShopValue extends CartHolderValue {
    public CartResponseShop shop;
    public CartResponseShop filterShop;
    public boolean isSoldOff;
    public CartResponseSoldOffShop soldOffShop;
}
