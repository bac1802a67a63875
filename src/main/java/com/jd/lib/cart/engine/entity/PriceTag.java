/*
 * Carries one price range tab with its plus guide and parcels its six fields. writeToParcel writes
 * them as string, string, int, string, string, int, and the Parcel constructor reads them back in
 * that order.
 */
package com.jd.lib.cart.engine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A price range tab of the combine-order page (checkType 1: selected), with its plus guide.
 */
public class PriceTag implements Parcelable {

    public String tagName;
    public String priceRange;
    public int checkType;
    public String plusBanner;
    public String plusJumpUrl;
    public int plusType;

    public PriceTag() {
    }

    /**
     * Field order must match writeToParcel exactly: swapping two of the strings would put
     * priceRange into tagName with no error raised.
     */
    protected PriceTag(Parcel in) {
        tagName = in.readString();
        priceRange = in.readString();
        checkType = in.readInt();
        plusBanner = in.readString();
        plusJumpUrl = in.readString();
        plusType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeString(priceRange);
        dest.writeInt(checkType);
        dest.writeString(plusBanner);
        dest.writeString(plusJumpUrl);
        dest.writeInt(plusType);
    }

    /**
     * No file descriptors are written, so the content flags stay 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PriceTag> CREATOR = new Creator<PriceTag>() {
        @Override
        public PriceTag createFromParcel(Parcel in) {
            return new PriceTag(in);
        }

        @Override
        public PriceTag[] newArray(int size) {
            return new PriceTag[size];
        }
    };
}
