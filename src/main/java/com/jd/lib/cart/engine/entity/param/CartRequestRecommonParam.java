/*
 * Builds a combine-order recommendation request through chained setters, each storing one field
 * and returning this.
 */
package com.jd.lib.cart.engine.entity.param;

import org.json.JSONArray;

/**
 * A request for the combine-order recommendations.
 */
public class CartRequestRecommonParam {
    /**
     * Holds the caller's JSONArray itself, so items added to it after setSkuIds also change this
     * request.
     */
    public JSONArray skuIds;
    /**
     * priceNeed, weightNeed and priceRange stay strings; nothing here parses them or checks their
     * range.
     */
    public String priceNeed;
    public String weightNeed;
    public String priceRange;
    /**
     * source, fresh, needFreshTags and combineOrderFrom are 0 when their setters are skipped.
     */
    public int source;
    public int fresh;
    public int needFreshTags;
    public int combineOrderFrom;

    public CartRequestRecommonParam setSkuIds(JSONArray skuIds) {
        this.skuIds = skuIds;
        return this;
    }

    public CartRequestRecommonParam setPriceNeed(String priceNeed) {
        this.priceNeed = priceNeed;
        return this;
    }

    public CartRequestRecommonParam setWeightNeed(String weightNeed) {
        this.weightNeed = weightNeed;
        return this;
    }

    public CartRequestRecommonParam setPriceRange(String priceRange) {
        this.priceRange = priceRange;
        return this;
    }

    public CartRequestRecommonParam setSource(int source) {
        this.source = source;
        return this;
    }

    public CartRequestRecommonParam setFresh(int fresh) {
        this.fresh = fresh;
        return this;
    }

    public CartRequestRecommonParam setNeedFreshTags(int needFreshTags) {
        this.needFreshTags = needFreshTags;
        return this;
    }

    public CartRequestRecommonParam setCombineOrderFrom(int combineOrderFrom) {
        this.combineOrderFrom = combineOrderFrom;
        return this;
    }
}
