package com.jd.lib.cart.engine.entity.response;

/**
 * A chosen home service of a sku, with the pack it belongs to (suitPromoId or vskuId).
 */
public class ServiceSkuVo {
    public String skuId;
    public String serviceSkuId;
    public String suitPromoId;
    public String vskuId;
}
