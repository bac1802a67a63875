/*
 * Parcels one recommended product as eight fields: seven strings and the int wareType. The Parcel
 * constructor reads them in exactly the order that writeToParcel writes them. Adding or moving a
 * field therefore means changing both places together, or every later field is read into the wrong
 * slot.
 */
package com.jd.lib.cart.engine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended product (combine order, see similar); wareType bit 0x20 marks a fresh product.
 */
public class CartRecommend implements Parcelable {

    public String wareId;
    public String name;
    public String imageUrl;
    public String jdPrice;
    public String weight;
    /**
     * Read as a bit field: 0x21 has bit 0x20 set and so marks a fresh product, while 0x01 does
     * not.
     */
    public int wareType;
    public String clientClickUrl;
    public String clientExposalUrl;

    public CartRecommend() {
    }

    protected CartRecommend(Parcel in) {
        wareId = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        jdPrice = in.readString();
        weight = in.readString();
        wareType = in.readInt();
        clientClickUrl = in.readString();
        clientExposalUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wareId);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(jdPrice);
        dest.writeString(weight);
        dest.writeInt(wareType);
        dest.writeString(clientClickUrl);
        dest.writeString(clientExposalUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<CartRecommend> CREATOR = new Creator<CartRecommend>() {
        @Override
        public CartRecommend createFromParcel(Parcel in) {
            return new CartRecommend(in);
        }

        @Override
        public CartRecommend[] newArray(int size) {
            return new CartRecommend[size];
        }
    };
}
