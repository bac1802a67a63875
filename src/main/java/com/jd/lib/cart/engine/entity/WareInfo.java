/*
 * Holds the shown detail of one sku for the colour-size screen. Only bigImages has a setter; every
 * other field is assigned directly.
 */
package com.jd.lib.cart.engine.entity;

import com.weltetia.common.entity.productdetail.PDStyleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Mini sku detail of the change colour-size screen (skuDetailMiniNew).
 */
public class WareInfo {
    public String wareId;
    public String shopId;
    public String category;
    public String brandId;
    public String name;
    public String imageUrl;
    public String price;
    public boolean cartFlag;
    public String stockStatus;
    public int specialId;
    public PDStyleEntity styleEntity;
    public List<Object> treayNewInfo;
    public ArrayList<String> bigImages;

    /**
     * Keeps the caller's list itself, so later changes to that list show here too.
     */
    public void setBigImages(ArrayList<String> bigImages) {
        this.bigImages = bigImages;
    }
}
