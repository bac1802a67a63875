package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.engine.entity.param.CartUniformResult;

/**
 * The cart is empty: the rows to show and whether the recommendations are visible.
 */
public class CartEmptyPageValue {
    public boolean isRecommendVisible;
    public CartUniformResult uniformResult;
}
