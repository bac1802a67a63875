// Stands in for the platform's CartRecCoupon: a coupon the cart recommends to receive.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

/** Travels in a Parcel as its JSON. */
public class CartRecCoupon implements Parcelable {
    public long couponId;
    public long mBatchId;
    public String act;
    public String trackId;
    /** The amount off and the order total it needs, as the coupon row shows them. */
    public String discount;
    public String quota;

    public CartRecCoupon(JDJSONObject json) {
        CartJson.read(this, CartRecCoupon.class, json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CartJson.writeParcel(this, CartRecCoupon.class, dest);
    }

    public static final Parcelable.Creator<CartRecCoupon> CREATOR = CartJson.creator(
            in -> new CartRecCoupon(JDJSONObject.parseObject(in.readString())), CartRecCoupon[]::new);
}
