// Stands in for the platform's CartResponseInfoEntity: the cart part of an answer in the form that travels in Bundles.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

/** Travels in a Parcel as the cartInfo JSON it was read from. */
public class CartResponseInfoEntity extends CartResponseInfo implements Parcelable {
    private final JDJSONObject source;
    private final String imageDomain;

    public CartResponseInfoEntity(JDJSONObject json, String imageDomain) {
        super(json, imageDomain);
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

    public static final Parcelable.Creator<CartResponseInfoEntity> CREATOR = CartJson.sourceCreator(CartResponseInfoEntity::new, CartResponseInfoEntity[]::new);
}
