package com.jd.lib.cart.engine.entity;

import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.common.entity.cart.CartSummary;

import java.util.ArrayList;

/**
 * Coupon row with the cart items it applies to; childIndex holds the index of each item in its
 * shop.
 */
public class CouponCombineOrderItemEntity extends CouponCombineOrderBaseEntity {
    public CartCouponEntry cartCouponEntry;
    public int couponType;
    public ArrayList<CartSummary> productList;
    public ArrayList<Integer> childIndex;
    public int scrollDistance;
}
