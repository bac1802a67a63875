package com.jd.lib.cart.engine.entity;

/**
 * Row of the cart share grid; type 0 is a group header.
 */
public class CartShareBaseEntity {
    public int type = -1;
}
