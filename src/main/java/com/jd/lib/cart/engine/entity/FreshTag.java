/*
 * Holds one tab of the combine-order page so it can cross a Parcel. The Parcel constructor reads
 * tagName, fresh and checked in the same order that writeToParcel writes them.
 */
package com.jd.lib.cart.engine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of the combine-order page: fresh 0 the normal tab, 1 the fresh tab; checked 1 selected.
 */
public class FreshTag implements Parcelable {

    public String tagName;
    public int fresh;
    public int checked;

    public FreshTag() {
    }

    /**
     * Reads must keep the string, int, int order of writeToParcel; a new field has to go at the
     * same place in both methods.
     */
    protected FreshTag(Parcel in) {
        tagName = in.readString();
        fresh = in.readInt();
        checked = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeInt(fresh);
        dest.writeInt(checked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android unparcels tags through this CREATOR field, which calls the protected Parcel
     * constructor.
     */
    public static final Creator<FreshTag> CREATOR = new Creator<FreshTag>() {
        @Override
        public FreshTag createFromParcel(Parcel in) {
            return new FreshTag(in);
        }

        @Override
        public FreshTag[] newArray(int size) {
            return new FreshTag[size];
        }
    };
}
