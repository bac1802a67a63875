package com.jd.lib.cart.engine.entity.param;

/**
 * Attributes of the top-level pack shared by its nested packs.
 */
public class CartParseAttributes {
    public boolean isPromotionSplited;
}
