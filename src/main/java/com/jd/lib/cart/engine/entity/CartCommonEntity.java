package com.jd.lib.cart.engine.entity;

/**
 * Result of a cart action posted on the common channel; type says which action.
 */
public class CartCommonEntity {
    /**
     * Binding an egg coupon; eggFlag tells whether it was bound.
     */
    public static final int EGG_RECEIVE = 1;

    public int type;
    public boolean eggFlag;

    public CartCommonEntity(int type) {
        this.type = type;
    }
}
