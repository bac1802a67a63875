package com.jd.lib.cart.engine.entity.param;

/**
 * What the appendix list is asked for: the sku, its pack and its shop (type 1-4: single, suit,
 * virtual suit, promotion).
 */
public class CartExtraInfoSearchParam {
    public int type;
    public String skuId;
    public String packId;
    public String vskuId;
    public String shopId;
}
