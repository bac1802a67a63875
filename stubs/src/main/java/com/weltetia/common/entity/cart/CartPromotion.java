// Stands in for the platform's CartPromotion: a promotion a sku or pack can take part in.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

/** Travels in a Parcel as its JSON. */
public class CartPromotion implements Parcelable {
    public long id;
    public String title;
    public int type;
    public String promoType;
    public int checkType;
    public int needJBeanNum;
    public int parentPosition;

    public CartPromotion(JDJSONObject json) {
        CartJson.read(this, CartPromotion.class, json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CartJson.writeParcel(this, CartPromotion.class, dest);
    }

    public static final Parcelable.Creator<CartPromotion> CREATOR = CartJson.creator(
            in -> new CartPromotion(JDJSONObject.parseObject(in.readString())), CartPromotion[]::new);
}
