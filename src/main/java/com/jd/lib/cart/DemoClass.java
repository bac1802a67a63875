/*
 * Demo Parcelable object that writes its description, item list and a string-int pair to an
 * Android Parcel and reads them back, in the same order, through the protected Parcel constructor.
 */
package com.jd.lib.cart;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class DemoClass {

    public static class DemoParcelableClass implements Parcelable {

        public String description;
        public List<Item> items;
        public Pair<String, Integer> pair;

        public DemoParcelableClass() {
            description = "It's a demo for parcelable generator";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor must read in exactly this order: string, list, string, int.
            dest.writeString(description);
            dest.writeList(items);
            dest.writeString(pair != null ? pair.first : null);
            // A missing pair or a null second value is written as 0.
            dest.writeInt(pair != null && pair.second != null ? pair.second : 0);
        }

        public static final Creator<DemoParcelableClass> CREATOR = new DemoParcelableCreator();

        protected DemoParcelableClass(Parcel in) {
            description = in.readString();
            items = new ArrayList<DemoClass.DemoParcelableClass.Item>();
            in.readList(items, Item.class.getClassLoader());
            // Pair is always created here, so after unparceling it is never null, even if it was
            // null when written.
            pair = new Pair<>();
            pair.first = in.readString();
            pair.second = in.readInt();
        }

        /*test generic*/
        final class Pair<X, Y> {
            public X first;
            public Y second;
        }

        public static class Item implements java.io.Serializable {
        }
    }

}
