package com.jd.lib.cart.engine.entity;

import java.util.List;

/**
 * Products recommended with an empty-cart coupon: recommendType 1 none, 2 a list, 3 groups.
 */
public class RecommendProductInfoEntity {
    public int recommendType;
    public List<RecommendSkuEntity> recommendSkuList;
    public List<RecommendSkuGroupEntity> recommendGroups;
}
