package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Header of the shops that do not deliver to the current address.
 */
public class CartOutCoverageGroupValue extends CartHolderValue {
}
