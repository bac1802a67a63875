package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Header row of the often-bought tab ("9999").
 */
public class CartFilterGroupOftenBuyValue extends CartHolderValue {
}
