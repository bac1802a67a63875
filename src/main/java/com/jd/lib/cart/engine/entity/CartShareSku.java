/*
 * Adds a sku id and image to the shared item of CartShareDetail.
 */
package com.jd.lib.cart.engine.entity;

/**
 * A shared sku.
 */
public class CartShareSku extends CartShareDetail {
    public String skuId;
    public String imgUrl;
}
