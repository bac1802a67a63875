package com.jd.lib.cart.engine.entity.response;

/**
 * A chosen extended warranty of a sku, with its suit.
 */
public class YanBaoDot {
    public String id;
    public String skuId;
    public String suitId;
    public int num;
}
