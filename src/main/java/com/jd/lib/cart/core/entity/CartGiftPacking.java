/*
 * Holds a gift-wrapping option's title, price, picture, SKU and count, built from JSON or read
 * back from a Parcel. isSelect is not written to the Parcel, so a restored copy always starts
 * unselected.
 */
package com.jd.lib.cart.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 购物车礼品包装
 */
public class CartGiftPacking implements Parcelable {
    public String title;
    public String price;
    public String pic;
    public String skuId;
    public int num;
    public boolean isSelect;

    public CartGiftPacking(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.title = jsonObject.optString("title");
            this.price = jsonObject.optString("price");
            this.pic = jsonObject.optString("pic");
            // The JSON key is "sku" even though the field is skuId.
            this.skuId = jsonObject.optString("sku");
            // A missing num defaults to 1, while a null JSON object leaves it at 0.
            num = jsonObject.optInt("num", 1);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeString(this.pic);
        dest.writeString(this.skuId);
        dest.writeInt(this.num);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected CartGiftPacking(Parcel in) {
        this.title = in.readString();
        this.price = in.readString();
        this.pic = in.readString();
        this.skuId = in.readString();
        num = in.readInt();
    }

    public static final Creator<CartGiftPacking> CREATOR = new Creator<CartGiftPacking>() {
        @Override
        public CartGiftPacking createFromParcel(Parcel source) {
            return new CartGiftPacking(source);
        }

        @Override
        public CartGiftPacking[] newArray(int size) {
            return new CartGiftPacking[size];
        }
    };
}
