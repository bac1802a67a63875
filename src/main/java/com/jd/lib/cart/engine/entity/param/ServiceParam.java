package com.jd.lib.cart.engine.entity.param;

/**
 * The main sku whose service packs are asked for.
 */
public class ServiceParam {
    public String mainSkuId;
    public String mainSkuPrice;
    public String brandId;
    public String shopId;
    public String firstCategoryId;
    public String secondCategoryId;
    public String thirdCategoryId;
}
