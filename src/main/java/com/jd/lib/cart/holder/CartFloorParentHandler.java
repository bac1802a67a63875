/*
 * Resolves a key used by the puppet layout to a string from the current floor data. Each leading
 * "parent." moves one level up: the first moves to the floor's sku, the second to that value's
 * suit, the third to its parentSuit, and any further one to null. The rest of the key is read from
 * a CartFloorValue's floorDataMap JSON, or by reflection from the field of that name on a sku's or
 * pack's CartSummary. Any exception is printed and the result is "".
 */
package com.jd.lib.cart.holder;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.engine.data.CartFloorValue;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.engine.data.CartSkuValue;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.sdk.lib.puppetlayout.ylayout.ParentHandler;

import java.lang.reflect.Field;

class CartFloorParentHandler extends ParentHandler<CartFloorValue> {
    final CartFloorHolder holder;

    CartFloorParentHandler(CartFloorHolder holder){
        super();
        this.holder = holder;
    }

    public String getRealValue(String key) {
        String value = "";
        try {
            if (!TextUtils.isEmpty(key) && getFloorData() != null) {
                Object obj = getFloorData();
                int i = 0;
                // For "parent.parent.num", the first pass takes the floor's sku and the second
                // takes that value's suit, which leaves the key "num".
                while (key.startsWith("parent.")) {
                    if (i == 0) {
                        if (obj instanceof CartFloorValue) {
                            obj = ((CartFloorValue) obj).sku;
                        }
                    } else if (i == 1) {
                        if (obj instanceof CartFloorValue) {
                            obj = ((CartFloorValue) obj).suit;
                        }
                    } else if (i == 2) {
                        if (obj instanceof CartFloorValue) {
                            obj = ((CartFloorValue) obj).parentSuit;
                        }
                    } else {
                        obj = null;
                    }
                    i++;
                    // replaceFirst treats "parent." as a regex whose dot matches any character,
                    // but the loop runs only while the key starts with "parent.", so the literal
                    // prefix is what gets removed.
                    key = key.replaceFirst("parent.", "");
                }

                if (obj instanceof CartFloorValue) {
                    value = ((CartFloorValue) obj).floorDataMap instanceof JDJSONObject ? ((JDJSONObject) (((CartFloorValue) obj).floorDataMap)).optString(key) : "";
                } else {
                    CartSummary summary = null;
                    if (obj instanceof CartSkuValue) {
                        summary = ((CartSkuValue) obj).sku;
                    } else if (obj instanceof CartPackValue) {
                        summary = ((CartPackValue) obj).suit;
                    }

                    if (summary != null) {
                        Field field = summary.getClass().getDeclaredField(key);
                        field.setAccessible(true);
                        // A field that holds null throws here and is caught, so the result stays
                        // "".
                        value = field.get(summary).toString();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }
}
