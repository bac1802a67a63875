// Stands in for the platform's CartResponseGift: a gift, affix or pool gift that comes with a sku or pack.
package com.weltetia.common.entity.cart;

import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

public class CartResponseGift extends CartResponseSku {
    private String giftId;
    private int awardType;
    private String jumpUrl;
    private int jumpFunction;

    public CartResponseGift(JDJSONObject json, String imageDomain) {
        super(json, imageDomain);
        CartJson.read(this, CartResponseGift.class, json);
    }

    public String getGiftId() {
        return giftId;
    }

    public int getAwardType() {
        return awardType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getJumpFunction() {
        return jumpFunction;
    }

    public static final Parcelable.Creator<CartResponseGift> CREATOR = CartJson.creator(
            source -> new CartResponseGift(readParcel(source), source.readString()), CartResponseGift[]::new);
}
