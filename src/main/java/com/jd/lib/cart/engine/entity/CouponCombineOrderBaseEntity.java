package com.jd.lib.cart.engine.entity;

/**
 * Row of the coupon combine-order list; type 0/3 coupon, 1 empty, 2 title.
 */
public class CouponCombineOrderBaseEntity {
    public int type;
}
