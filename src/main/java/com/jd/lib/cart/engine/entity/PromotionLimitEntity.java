package com.jd.lib.cart.engine.entity;

/**
 * The last promotion-limit tip shown, so it is shown once per sku.
 */
public class PromotionLimitEntity {
    public String storeId;
    public String skuId;
    public boolean isSingle;
    public boolean isShowed;
}
