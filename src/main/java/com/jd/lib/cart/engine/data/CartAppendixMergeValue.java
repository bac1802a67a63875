package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * Row of the merged appendix floor (services, gifts, coupons) under one sku.
 */
public class CartAppendixMergeValue extends CartHolderValue {
    public CartResponseSku cartResponseSku;
    public CartResponseSuit suit;
    public CartResponseSuit parentSuit;
    public String shopId;
    public boolean isShowBeanScore;
    public boolean isShowJdCoupon;
    public boolean isShowJdBean;
}
