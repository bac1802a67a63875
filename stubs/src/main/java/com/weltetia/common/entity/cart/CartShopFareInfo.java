// Stands in for the platform's CartShopFareInfo: a shop's freight state for one kind of sku.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

/** Travels in a Parcel as the JSON it was read from. */
public class CartShopFareInfo implements Parcelable {
    /** 2: the kind has no freight to make up. */
    public int fareType;
    public String priceNeed;
    public String weightNeed;
    public PieceOrder pieceOrder;
    private final JDJSONObject source;

    public CartShopFareInfo(JDJSONObject json) {
        CartJson.read(this, CartShopFareInfo.class, json);
        pieceOrder = CartJson.object(json, "pieceOrder", PieceOrder::new);
        source = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source.toJSONString());
    }

    public static final Parcelable.Creator<CartShopFareInfo> CREATOR = CartJson.creator(source -> {
        JDJSONObject json = JDJSONObject.parseObject(source.readString());
        return new CartShopFareInfo(json != null ? json : new JDJSONObject());
    }, CartShopFareInfo[]::new);
}
