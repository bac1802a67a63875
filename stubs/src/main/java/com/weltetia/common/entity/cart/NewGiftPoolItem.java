// Stands in for the platform's NewGiftPoolItem: one gift pool of a promotion and its gifts.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Read from {"id", "name", "gifts": [...]}; travels in a Parcel as that JSON with the gifts' current
 * choices (image urls already joined).
 */
public class NewGiftPoolItem implements Parcelable {
    private String id;
    private String name;
    private ArrayList<NewGiftItem> gifts;

    public NewGiftPoolItem(JDJSONObject json, String imageDomain) {
        CartJson.read(this, NewGiftPoolItem.class, json);
        gifts = CartJson.list(json, "gifts", item -> new NewGiftItem(item, imageDomain));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<NewGiftItem> getGifts() {
        return gifts;
    }

    JSONObject toParams() {
        JSONObject json = new JSONObject();
        CartJson.write(this, NewGiftPoolItem.class, json);
        if (gifts != null) {
            JSONArray array = new JSONArray();
            for (NewGiftItem gift : gifts) {
                array.put(gift.toParams());
            }
            try {
                json.put("gifts", array);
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

    public static final Parcelable.Creator<NewGiftPoolItem> CREATOR = CartJson.creator(source -> {
        JDJSONObject json = JDJSONObject.parseObject(source.readString());
        return new NewGiftPoolItem(json != null ? json : new JDJSONObject(), null);
    }, NewGiftPoolItem[]::new);
}
