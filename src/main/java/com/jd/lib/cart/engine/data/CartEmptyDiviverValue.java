package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Blank divider row; businessType tells where it stands (9 section gap, 10 shop head, 11 shop
 * end, 13 after extras, 14 after a common pack).
 */
public class CartEmptyDiviverValue extends CartHolderValue {

    public CartEmptyDiviverValue() {
        setType(57);
    }
}
