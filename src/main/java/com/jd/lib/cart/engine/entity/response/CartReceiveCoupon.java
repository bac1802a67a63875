package com.jd.lib.cart.engine.entity.response;

/**
 * Result of receiving the coupons before settling: resultCode, and how many of how many were
 * received.
 */
public class CartReceiveCoupon {
    public int resultCode;
    public int successNum;
    public int totalNum;
}
