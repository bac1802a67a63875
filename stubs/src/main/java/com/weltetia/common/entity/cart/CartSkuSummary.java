// Stands in for the platform's CartSkuSummary: one sku as the cart requests name it.
package com.weltetia.common.entity.cart;

import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONObject;

public class CartSkuSummary extends CartSummary {
    protected String skuId;
    protected int num;
    protected String sType;
    protected String isHyj;
    protected String switchId;
    public String storeId;
    public String skuUuid;
    public long targetPromotionId;
    public int targetPromoType;

    public CartSkuSummary() {
    }

    /** A sku entry (itemType 1). */
    public CartSkuSummary(String skuId, int num) {
        this.itemType = 1;
        this.skuId = skuId;
        this.num = num;
    }

    public CartSkuSummary(String skuId, int num, String storeId, String skuUuid) {
        this(skuId, num);
        this.storeId = storeId;
        this.skuUuid = skuUuid;
    }

    /** A sold-off sku, whose id is a number. */
    public CartSkuSummary(long skuId, int num, String storeId, String skuUuid) {
        this(String.valueOf(skuId), num, storeId, skuUuid);
    }

    public CartSkuSummary(String skuId, int num, int itemType, String skuUuid) {
        this(skuId, num);
        this.itemType = itemType;
        this.skuUuid = skuUuid;
    }

    public CartSkuSummary(JDJSONObject json) {
        super(json);
        CartJson.read(this, CartSkuSummary.class, json);
    }

    public String getSkuId() {
        return skuId;
    }

    public int getNum() {
        return num;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public void setIsHyj(String isHyj) {
        this.isHyj = isHyj;
    }

    /** The sku a colour-size switch replaces this one with. */
    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    @Override
    public JSONObject toParams() {
        JSONObject json = super.toParams();
        CartJson.write(this, CartSkuSummary.class, json);
        return json;
    }

    public static final Parcelable.Creator<CartSkuSummary> CREATOR = CartJson.creator(
            source -> new CartSkuSummary(readParcel(source)), CartSkuSummary[]::new);
}
