package com.jd.lib.cart.engine.entity;

/**
 * Empty row of the coupon combine-order list.
 */
public class CouponCombineOrderEmptyEntity extends CouponCombineOrderBaseEntity {
}
