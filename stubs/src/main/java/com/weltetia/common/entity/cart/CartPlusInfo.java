// Stands in for the platform's CartPlusInfo: the member-savings line of the cart head and its products.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/** Travels in a Parcel as the JSON it was read from. */
public class CartPlusInfo implements Parcelable {
    public String plusContext;
    public String plusSaveTotal;
    public String plusAchieveUrl;
    public ArrayList<CartPlusLayout> plusLayout;
    private final JDJSONObject source;
    private final String imageDomain;

    public CartPlusInfo(JDJSONObject json, String imageDomain) {
        CartJson.read(this, CartPlusInfo.class, json);
        plusLayout = CartJson.list(json, "plusLayout", item -> new CartPlusLayout(item, imageDomain));
        this.source = json;
        this.imageDomain = imageDomain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source.toJSONString());
        dest.writeString(imageDomain);
    }

    public static final Parcelable.Creator<CartPlusInfo> CREATOR = CartJson.sourceCreator(CartPlusInfo::new, CartPlusInfo[]::new);
}
