/*
 * Holds a greeting card's text fields and a count, built either from a JSON object or read back
 * from a Parcel. writeToParcel and the Parcel constructor must keep the same field order (content,
 * sendName, receiveName, title, tag, num), or values are restored into the wrong fields.
 */
package com.jd.lib.cart.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 购物车贺卡
 */
public class CartGiftCard implements Parcelable {
    public String content;
    public String sendName;
    public String receiveName;
    public String title;
    public String tag;
    public int num;

    /**
     * With a null JSON object every field keeps its default: the strings stay null and num stays
     * 0.
     */
    public CartGiftCard(JSONObject jsonObject) {
        if (jsonObject != null) {
            // For a missing key optString gives an empty string, so replace and trim never see
            // null; each pair of ideographic spaces is removed before trimming.
            this.content = jsonObject.optString("content").replace("　　", "").trim();
            // The trim applies to the key literal, not to the value, so the sender name is stored
            // untrimmed.
            this.sendName = jsonObject.optString("sendName".trim());
            this.receiveName = jsonObject.optString("receiveName".trim());
            this.title = jsonObject.optString("title");
            this.tag = jsonObject.optString("tag");
            // A missing or non-numeric num falls back to 1.
            num = jsonObject.optInt("num", 1);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.sendName);
        dest.writeString(this.receiveName);
        dest.writeString(this.title);
        dest.writeString(this.tag);
        dest.writeInt(this.num);
    }

    protected CartGiftCard(Parcel in) {
        this.content = in.readString();
        this.sendName = in.readString();
        this.receiveName = in.readString();
        this.title = in.readString();
        tag = in.readString();
        num = in.readInt();
    }

    public static final Creator<CartGiftCard> CREATOR = new Creator<CartGiftCard>() {
        @Override
        public CartGiftCard createFromParcel(Parcel source) {
            return new CartGiftCard(source);
        }

        @Override
        public CartGiftCard[] newArray(int size) {
            return new CartGiftCard[size];
        }
    };
}
