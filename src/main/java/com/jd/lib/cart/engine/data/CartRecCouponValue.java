package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartRecCoupon;

/**
 * Recommended coupon row of the empty cart.
 */
public class CartRecCouponValue extends CartHolderValue {
    public CartRecCoupon cartRecCoupon;

    public CartRecCouponValue() {
        setType(52);
    }
}
