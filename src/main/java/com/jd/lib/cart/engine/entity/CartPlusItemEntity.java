package com.jd.lib.cart.engine.entity;

/**
 * Row of the plus page list.
 */
public class CartPlusItemEntity {
}
