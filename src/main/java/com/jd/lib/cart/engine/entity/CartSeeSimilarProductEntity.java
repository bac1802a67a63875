package com.jd.lib.cart.engine.entity;

/**
 * One product of the see-similar strip.
 */
public class CartSeeSimilarProductEntity {
    public String skuId;
    public String picUrl;
    public String price;
    public String client_click_url;
    public String client_exposal_url;
}
