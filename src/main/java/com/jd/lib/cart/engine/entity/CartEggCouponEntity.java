package com.jd.lib.cart.engine.entity;

import com.weltetia.common.entity.cart.CartResponseSku;

/**
 * Egg coupon of the cart screen, read from the eggsupreme answer (code 0: a coupon is offered);
 * skuEntity is the cart sku it is offered for.
 */
public class CartEggCouponEntity {
    public int code;
    public long couponId;
    public long exclusiveId;
    public long batchId;
    public int couponStyle;
    public String name;
    public String discountDesc;
    public String quotas;
    public String high;
    public String preciseDiscount;
    public String beginTime;
    public String endTime;
    public String displayText;
    public String eggCouponUrl;
    public String client_exposal_url;
    public String sku;
    public CartResponseSku skuEntity;
}
