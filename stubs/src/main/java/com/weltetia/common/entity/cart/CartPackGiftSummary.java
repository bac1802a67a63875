// Stands in for the platform's CartPackGiftSummary: a pack whose skus carry chosen promotions or gifts.
package com.weltetia.common.entity.cart;

import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONObject;

import java.util.ArrayList;

/** Its CartSkuGiftSummary entries are the pack's childItems. */
public class CartPackGiftSummary extends CartPackSummary {
    public String giftId;

    public CartPackGiftSummary(String packId, int num, ArrayList<CartSkuGiftSummary> skus, String sType) {
        super(packId, num, sType);
        setChildItems(skus);
    }

    public CartPackGiftSummary(JDJSONObject json) {
        super(json);
        CartJson.read(this, CartPackGiftSummary.class, json);
        readChildren(json, CartSkuGiftSummary::new, CartPackSummary::new);
    }

    @Override
    public JSONObject toParams() {
        JSONObject json = super.toParams();
        CartJson.write(this, CartPackGiftSummary.class, json);
        return json;
    }

    public static final Parcelable.Creator<CartPackGiftSummary> CREATOR = CartJson.creator(
            source -> new CartPackGiftSummary(readParcel(source)), CartPackGiftSummary[]::new);
}
