/*
 * Fills what a see-similar jump needs through chained setters, each storing one field and
 * returning this.
 */
package com.jd.lib.cart.engine.entity.param;

import com.weltetia.common.frame.IMyActivity;

/**
 * What a see-similar jump needs; skuStatus tells the page why the sku is shown (-1 in the cart,
 * -2 sold off), form where it comes from.
 */
public class CartJumpToSimilarParam {
    /**
     * Keeps the caller's activity interface for as long as this object is held.
     */
    public IMyActivity context;
    public String skuId;
    public String skuPrice;
    public String skuName;
    public String skuImgUrl;
    /**
     * skuStatus is 0 until set, which is neither -1 nor -2, so a caller should set it explicitly.
     */
    public int skuStatus;
    public String form;

    public CartJumpToSimilarParam setContext(IMyActivity context) {
        this.context = context;
        return this;
    }

    public CartJumpToSimilarParam setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    /**
     * Turns the id into decimal text, so setSkuId(123L) and setSkuId("123") leave the same skuId.
     */
    public CartJumpToSimilarParam setSkuId(long skuId) {
        this.skuId = String.valueOf(skuId);
        return this;
    }

    public CartJumpToSimilarParam setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
        return this;
    }

    public CartJumpToSimilarParam setSkuName(String skuName) {
        this.skuName = skuName;
        return this;
    }

    public CartJumpToSimilarParam setSkuImgUrl(String skuImgUrl) {
        this.skuImgUrl = skuImgUrl;
        return this;
    }

    public CartJumpToSimilarParam setSkuStatus(int skuStatus) {
        this.skuStatus = skuStatus;
        return this;
    }

    /**
     * The field is spelled form, and this setter writes it as given.
     */
    public CartJumpToSimilarParam setForm(String form) {
        this.form = form;
        return this;
    }
}
