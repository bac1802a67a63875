// Stands in for the platform's CartRecCoupon: a coupon the cart recommends to receive.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONObject;

/** Travels in a Parcel as its JSON. */
public class CartRecCoupon implements Parcelable {
    public long couponId;
    public long mBatchId;
    public String act;
    public String trackId;

    public CartRecCoupon(JDJSONObject json) {
        CartJson.read(this, CartRecCoupon.class, json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JSONObject json = new JSONObject();
        CartJson.write(this, CartRecCoupon.class, json);
        dest.writeString(json.toString());
    }

    public static final Parcelable.Creator<CartRecCoupon> CREATOR = new Parcelable.Creator<CartRecCoupon>() {
        @Override
        public CartRecCoupon createFromParcel(Parcel source) {
            return new CartRecCoupon(JDJSONObject.parseObject(source.readString()));
        }

        @Override
        public CartRecCoupon[] newArray(int size) {
            return new CartRecCoupon[size];
        }
    };
}
