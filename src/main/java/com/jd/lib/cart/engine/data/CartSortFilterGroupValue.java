package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Header between the selected and the other shops of the new sort.
 */
public class CartSortFilterGroupValue extends CartHolderValue {
}
