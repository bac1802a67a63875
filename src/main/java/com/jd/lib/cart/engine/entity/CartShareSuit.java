package com.jd.lib.cart.engine.entity;

import java.util.List;

/**
 * A shared suit with its skus.
 */
public class CartShareSuit extends CartShareDetail {
    public List<CartShareSku> shareSkus;
}
