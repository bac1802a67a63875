// Stands in for the platform's CartSummary: the common base of the cart's sku and pack entries.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of the cart. As a request entry it is written by toParams() under its field names, the
 * same names its JSON constructor reads; it travels in a Parcel as that JSON.
 */
public abstract class CartSummary implements Parcelable {
    public int itemType;
    protected CartExtFlag extFlag;

    protected CartSummary() {
    }

    protected CartSummary(JDJSONObject json) {
        CartJson.read(this, CartSummary.class, json);
        extFlag = CartJson.object(json, "extFlag", CartExtFlag::new);
    }

    /** Made on first use, so callers can set request flags on it. */
    public CartExtFlag getExtFlag() {
        if (extFlag == null) {
            extFlag = new CartExtFlag();
        }
        return extFlag;
    }

    public JSONObject toParams() {
        JSONObject json = new JSONObject();
        CartJson.write(this, CartSummary.class, json);
        if (extFlag != null) {
            try {
                json.put("extFlag", extFlag.toParams());
            } catch (JSONException e) {
                // left out
            }
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toParams().toString());
    }

    static JDJSONObject readParcel(Parcel source) {
        return JDJSONObject.parseObject(source.readString());
    }
}
