/*
 * Collects what a product-detail jump needs through chained setters, each storing one field and
 * returning this. The sku is held twice, as the String id and as the long skuId, and no setter
 * fills both.
 */
package com.jd.lib.cart.engine.entity.param;

import android.app.Activity;

import com.weltetia.common.entity.SourceEntity;

/**
 * What a product-detail jump needs. id is the sku id of the router jump, skuId the numeric id of
 * the jump for a result.
 */
public class CartJumpToPdParam {
    public Activity activity;
    public String id;
    public long skuId;
    public String storeId;
    public String name;
    public String imageUrl;
    public String price;
    /**
     * targetUrl has no setter and must be assigned directly.
     */
    public String targetUrl;
    public SourceEntity sourceEntity;
    /**
     * requestCode stays 0 unless set.
     */
    public int requestCode;
    public boolean fromCar;
    public boolean isSop;

    public CartJumpToPdParam setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CartJumpToPdParam setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Stores the decimal text of the number, so setId(100012) leaves id "100012"; skuId is left
     * untouched.
     */
    public CartJumpToPdParam setId(long id) {
        this.id = String.valueOf(id);
        return this;
    }

    /**
     * Sets only the numeric skuId. A caller that may use both jump paths has to call setId as
     * well, since neither setter fills the other field.
     */
    public CartJumpToPdParam setSkuId(long skuId) {
        this.skuId = skuId;
        return this;
    }

    public CartJumpToPdParam setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }

    public CartJumpToPdParam setName(String name) {
        this.name = name;
        return this;
    }

    public CartJumpToPdParam setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public CartJumpToPdParam setPrice(String price) {
        this.price = price;
        return this;
    }

    /**
     * The SourceEntity is kept as given, not copied.
     */
    public CartJumpToPdParam setSourceEntity(SourceEntity sourceEntity) {
        this.sourceEntity = sourceEntity;
        return this;
    }

    public CartJumpToPdParam setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public CartJumpToPdParam setFromCar(boolean fromCar) {
        this.fromCar = fromCar;
        return this;
    }

    /**
     * Named setSop, but it writes the isSop field.
     */
    public CartJumpToPdParam setSop(boolean sop) {
        this.isSop = sop;
        return this;
    }
}
