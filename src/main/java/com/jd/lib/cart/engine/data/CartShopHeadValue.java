package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Floating head row above a shop.
 */
public class CartShopHeadValue extends CartHolderValue {
}
