package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * First row of the list.
 */
public class CartHeaderValue extends CartHolderValue {

    public CartHeaderValue() {
        setType(56);
    }
}
