package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Thin divider between the items of one shop.
 */
public class CartProductDiviverValue extends CartHolderValue {

    public CartProductDiviverValue() {
        setType(58);
    }
}
