package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseSoldOffShop;

/**
 * Head row of the sold-off block.
 */
public class CartSoldOffShopValue extends CartHolderValue {
    public CartResponseSoldOffShop soldOffShop;
}
