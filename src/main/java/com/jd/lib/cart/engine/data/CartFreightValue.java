package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Freight message row under a self-run shop.
 */
public class CartFreightValue extends CartHolderValue {
    public String fareMsg;
}
