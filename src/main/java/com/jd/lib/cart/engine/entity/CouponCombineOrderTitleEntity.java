package com.jd.lib.cart.engine.entity;

/**
 * Title row; couponType 0 coupons to receive, 1 received.
 */
public class CouponCombineOrderTitleEntity extends CouponCombineOrderBaseEntity {
    public int couponType;
}
