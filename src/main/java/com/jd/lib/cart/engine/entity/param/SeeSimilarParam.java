package com.jd.lib.cart.engine.entity.param;

import com.jd.lib.cart.engine.entity.CartSeeSimilarProductEntity;

import java.util.ArrayList;

/**
 * The see-similar strip of one sku row: where it is, what it shows and when it was shown or closed.
 */
public class SeeSimilarParam {
    public int position;
    public String skuId;
    public ArrayList<CartSeeSimilarProductEntity> cartSeeSimilarProductEntityList;
    public boolean isShowed;
    public boolean isClosed;
    public long showTime;
    public long closeTime;

    public SeeSimilarParam(int position, String skuId) {
        this.position = position;
        this.skuId = skuId;
    }
}
