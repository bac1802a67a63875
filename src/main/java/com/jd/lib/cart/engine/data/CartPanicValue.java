package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * Panic-buy bar above a sku (isSinglePanic) or a suit; action is the panic state.
 */
public class CartPanicValue extends CartHolderValue {
    public int action;
    public boolean isSinglePanic;
    public CartResponseSku sku;
    public CartResponseSuit suit;
    public CartResponseSuit parentSuit;
}
