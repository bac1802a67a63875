/*
 * Holds the id, name, image, two price strings and count of one product.
 */
package com.jd.lib.cart.engine.entity;

/**
 * One recommended product.
 */
public class RecommendSkuEntity {
    public String skuId;
    public String skuName;
    public String image;
    public String price;
    public String priceShow;
    public int num;
}
