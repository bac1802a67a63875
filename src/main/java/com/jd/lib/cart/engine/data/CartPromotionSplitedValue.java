package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Row that points to the other part of a split promotion.
 */
public class CartPromotionSplitedValue extends CartHolderValue {
    public String promotionId;
}
