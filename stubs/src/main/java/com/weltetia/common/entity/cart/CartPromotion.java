// Stands in for the platform's CartPromotion: a promotion a sku or pack can take part in.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONObject;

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
        JSONObject json = new JSONObject();
        CartJson.write(this, CartPromotion.class, json);
        dest.writeString(json.toString());
    }

    public static final Parcelable.Creator<CartPromotion> CREATOR = new Parcelable.Creator<CartPromotion>() {
        @Override
        public CartPromotion createFromParcel(Parcel source) {
            return new CartPromotion(JDJSONObject.parseObject(source.readString()));
        }

        @Override
        public CartPromotion[] newArray(int size) {
            return new CartPromotion[size];
        }
    };
}
