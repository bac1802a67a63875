/*
 * Parcels the context of a dynamic floor: the sku, its suit and outer suit, the edit state and the
 * floor data. The Parcel constructor must read the fields in the same order that writeToParcel
 * writes them. The floor data crosses as a JSON string and comes back as a JDJSONObject.
 */
package com.jd.lib.cart.engine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * What a dynamic floor under a sku hands to its actions (it goes with the route as
 * "CartFloorExtraParam"); dataMap is the floor data (a JDJSONObject).
 */
public class CartFloorExtraParam implements Parcelable {

    public CartResponseSku sku;
    public CartResponseSuit suit;
    public CartResponseSuit parentSuitItem;
    public boolean isEditState;
    public Object dataMap;

    public CartFloorExtraParam() {
    }

    protected CartFloorExtraParam(Parcel in) {
        // Each type's class loader lets readParcelable find that type's CREATOR.
        sku = in.readParcelable(CartResponseSku.class.getClassLoader());
        suit = in.readParcelable(CartResponseSuit.class.getClassLoader());
        parentSuitItem = in.readParcelable(CartResponseSuit.class.getClassLoader());
        // The boolean travels as a byte, 1 for true and 0 for false.
        isEditState = in.readByte() != 0;
        String json = in.readString();
        dataMap = json == null ? null : JDJSONObject.parseObject(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sku, flags);
        dest.writeParcelable(suit, flags);
        dest.writeParcelable(parentSuitItem, flags);
        dest.writeByte((byte) (isEditState ? 1 : 0));
        // Only a JDJSONObject survives the parcel; any other value of dataMap, or null, is written
        // as a null string and reads back as null.
        String json = dataMap instanceof JDJSONObject ? ((JDJSONObject) dataMap).toJSONString() : null;
        dest.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CartFloorExtraParam> CREATOR = new Creator<CartFloorExtraParam>() {
        @Override
        public CartFloorExtraParam createFromParcel(Parcel in) {
            return new CartFloorExtraParam(in);
        }

        @Override
        public CartFloorExtraParam[] newArray(int size) {
            return new CartFloorExtraParam[size];
        }
    };
}
