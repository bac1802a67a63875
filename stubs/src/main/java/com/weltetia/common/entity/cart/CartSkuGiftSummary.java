// Stands in for the platform's CartSkuGiftSummary: a sku with its chosen promotion or gifts, as gift and promotion requests send it.
package com.weltetia.common.entity.cart;

import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CartSkuGiftSummary extends CartSkuSummary {
    public long promotionId;
    public long jBeanPromotionId;
    /** The gift a request adds or deletes for this sku. */
    public String giftId;
    private ArrayList<NewGiftItem> giftPoolsItems;

    public CartSkuGiftSummary(String skuId, int num) {
        super(skuId, num);
    }

    public CartSkuGiftSummary(String skuId, String giftId, int num) {
        super(skuId, num);
        this.giftId = giftId;
    }

    public CartSkuGiftSummary(JDJSONObject json) {
        super(json);
        CartJson.read(this, CartSkuGiftSummary.class, json);
        giftPoolsItems = CartJson.list(json, "giftPoolsItems", item -> new NewGiftItem(item, null));
    }

    public void setGiftPoolsItems(ArrayList<NewGiftItem> giftPoolsItems) {
        this.giftPoolsItems = giftPoolsItems;
    }

    @Override
    public JSONObject toParams() {
        JSONObject json = super.toParams();
        CartJson.write(this, CartSkuGiftSummary.class, json);
        if (giftPoolsItems != null) {
            JSONArray items = new JSONArray();
            for (NewGiftItem item : giftPoolsItems) {
                items.put(item.toParams());
            }
            try {
                json.put("giftPoolsItems", items);
            } catch (JSONException e) {
                // left out
            }
        }
        return json;
    }

    public static final Parcelable.Creator<CartSkuGiftSummary> CREATOR = CartJson.creator(
            source -> new CartSkuGiftSummary(readParcel(source)), CartSkuGiftSummary[]::new);
}
