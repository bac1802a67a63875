package com.jd.lib.cart.engine.entity;

/**
 * One cart item shown under a coupon.
 */
public class CouponProductEntity {
    public String name;
    public String picUrl;
    public String price;
    public String num;
    public boolean isChecked;
    public boolean isSku;
}
