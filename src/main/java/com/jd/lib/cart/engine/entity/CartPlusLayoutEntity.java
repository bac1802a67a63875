package com.jd.lib.cart.engine.entity;

import com.weltetia.common.entity.cart.CartPlusLayout;

/**
 * Product block row of the plus page.
 */
public class CartPlusLayoutEntity extends CartPlusItemEntity {
    public CartPlusLayout plusLayout;
}
