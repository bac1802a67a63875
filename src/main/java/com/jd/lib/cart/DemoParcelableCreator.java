/*
 * Parcelable creator that rebuilds DemoClass.DemoParcelableClass objects from a Parcel.
 */
package com.jd.lib.cart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates DemoClass.DemoParcelableClass from a Parcel, through its Parcel constructor.
 */
public class DemoParcelableCreator implements Parcelable.Creator<DemoClass.DemoParcelableClass> {
    @Override
    public DemoClass.DemoParcelableClass createFromParcel(Parcel source) {
        // Reading the fields is left to the class's Parcel constructor.
        return new DemoClass.DemoParcelableClass(source);
    }

    @Override
    public DemoClass.DemoParcelableClass[] newArray(int size) {
        // The array has the requested size and every slot null.
        return new DemoClass.DemoParcelableClass[size];
    }
}
