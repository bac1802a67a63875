package com.jd.lib.cart.engine.entity;

/**
 * Group header row of the share grid; isChecked 0 is unchecked.
 */
public class CartShareGroupEntity extends CartShareBaseEntity {
    public CartShareGroup cartShareGroup;
    public int isChecked;
    public boolean isFirst;
}
