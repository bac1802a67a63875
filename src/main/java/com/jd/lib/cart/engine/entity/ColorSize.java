package com.jd.lib.cart.engine.entity;

/**
 * The sku whose colour-size and services are changed (change-info dialog, ccartSwitch).
 */
public class ColorSize {
    public String skuId;
    public String skuName;
    public String imageUrl;
    public String price;
    public String miniPriceRevert;
    public String cid;
    public String color;
    public String size;
    public String packId;
    public int num;
    public String sType;
    public int skuNum;
    public String skuUuid;
    public String switchedStype;
    public String ybSuitId;
    public int itemType;
    public String uuid;
    public String hsVskuId;
    public String hsSuitPromoId;
    /**
     * Ids of the chosen warranties, each between commas (",11,22,").
     */
    public String selectedYbIds;
    /**
     * Ids of the chosen home services, each between commas.
     */
    public String selectedHsIds;
    public String shopId;
    public String brandId;
    public String firstCid;
    public String secondCid;
    public String unitedText;
    public String cartModelInfo;
}
