package com.jd.lib.cart.engine.entity.param;

/**
 * Sku whose custom landing page is asked for (c2MJumpInfo).
 */
public class CartJumpToCustomPageParam {
    public String skuId;
    public int skuNum;
    public String skuUuid;
    public String customInfoId;
    public String packId;
    public String ybServiceId;
    public String homeServiceId;
}
