package com.jd.lib.cart.engine.entity;

import java.util.List;

/**
 * A group of recommended products with its price and saving.
 */
public class RecommendSkuGroupEntity {
    public List<RecommendSkuEntity> recommendSkuGroup;
    public String priceOfDiscountShow;
    public String saveOnShow;
}
