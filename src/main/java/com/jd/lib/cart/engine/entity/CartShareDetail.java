package com.jd.lib.cart.engine.entity;

/**
 * A shared item: a sku (itemType 1) or a suit (itemType 4).
 */
public class CartShareDetail {
    public int itemType;
    public String itemDesc;
}
