package com.jd.lib.cart.engine.entity.param;

/**
 * The item shown at the top of the select-promotion dialog.
 */
public class CartSelectPromotionParam {
    public String skuId;
    public String url;
    public String price;
}
