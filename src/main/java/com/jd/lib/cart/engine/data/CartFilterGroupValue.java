package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Header of the rows that do not match the current filter tab.
 */
public class CartFilterGroupValue extends CartHolderValue {
    public int skuNums;
    public String itemName;
    public int otherNums;
}
