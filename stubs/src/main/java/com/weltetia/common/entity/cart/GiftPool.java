// Stands in for the platform's GiftPool: a gift pool handed over by product detail (the router's "giftPool" parameter).
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

public class GiftPool extends NewGiftPoolItem {

    public GiftPool(JDJSONObject json, String imageDomain) {
        super(json, imageDomain);
    }

    /** The pools of the array, gift images joined to imageDomain; null for a null array. */
    public static ArrayList<GiftPool> toList(JDJSONArray array, String imageDomain) {
        if (array == null) {
            return null;
        }
        ArrayList<GiftPool> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JDJSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new GiftPool(item, imageDomain));
            }
        }
        return list;
    }
}
