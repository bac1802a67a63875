// Stands in for the platform's CartCombineOderExtParam: who opened the combine-order page and for which shop.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

/** Travels in a Parcel as its fields in JSON. */
public class CartCombineOderExtParam implements Parcelable {
    /** "cart" or "settlement". */
    public String user;
    public String returnText;
    public String venderId;
    public int venderType;

    public CartCombineOderExtParam() {
    }

    public CartCombineOderExtParam(JDJSONObject json) {
        CartJson.read(this, CartCombineOderExtParam.class, json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CartJson.writeParcel(this, CartCombineOderExtParam.class, dest);
    }

    public static final Parcelable.Creator<CartCombineOderExtParam> CREATOR = CartJson.creator(
            in -> new CartCombineOderExtParam(JDJSONObject.parseObject(in.readString())), CartCombineOderExtParam[]::new);
}
