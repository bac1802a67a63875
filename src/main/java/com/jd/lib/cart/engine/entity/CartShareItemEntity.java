package com.jd.lib.cart.engine.entity;

/**
 * Item row of the share grid; isChecked 0 is unchecked.
 */
public class CartShareItemEntity extends CartShareBaseEntity {
    public CartShareDetail cartShareDetail;
    public int isChecked;
    /**
     * Index of the item within its group.
     */
    public int indexInParent;
}
