package com.jd.lib.cart.engine.entity;

import com.weltetia.common.entity.cart.CartResponseSku;

/**
 * Which row the list scrolls to after a sync: locateType 1 a promotion (promotionId), 2 a sku
 * (storeId, skuId; a common pack when isCommonPack), 3 a shop (storeId).
 */
public class CartLocateEntity {
    public String storeId;
    private String promotionId;
    private String skuId;
    private int locateType;
    private boolean isCommonPack;
    /**
     * Where the sku anchor came from (0: price-drop push, 1: arrival notice).
     */
    public int anchorPointType;
    /**
     * The sku found by the last locate.
     */
    public CartResponseSku findSku;
    private String findTips;
    private String unFindTips;

    public CartLocateEntity(int locateType) {
        this.locateType = locateType;
    }

    public CartLocateEntity(String promotionId, String skuId, int locateType) {
        this.promotionId = promotionId;
        this.skuId = skuId;
        this.locateType = locateType;
    }

    public CartLocateEntity(String storeId, String promotionId, String skuId, int locateType) {
        this(promotionId, skuId, locateType);
        this.storeId = storeId;
    }

    public int getLocateType() {
        return locateType;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getSkuId() {
        return skuId;
    }

    public boolean isCommonPack() {
        return isCommonPack;
    }

    public void setCommonPack(boolean commonPack) {
        isCommonPack = commonPack;
    }

    public String getFindTips() {
        return findTips;
    }

    public String getUnFindTips() {
        return unFindTips;
    }
}
