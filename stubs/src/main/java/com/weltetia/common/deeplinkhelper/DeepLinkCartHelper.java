// Stands in for the platform's cart deep links: the combine-order page is this module's
// CombineOrderActivity.
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;

import com.weltetia.common.entity.cart.CartCombineOderExtParam;
import com.weltetia.common.entity.cart.CartShopFareInfo;
import com.weltetia.common.frame.IMyActivity;

import org.json.JSONArray;

public final class DeepLinkCartHelper {
    static final String COMBINE_ORDER_ACTIVITY = "com.jd.lib.cart.activity.CombineOrderActivity";

    private DeepLinkCartHelper() {
    }

    /**
     * Extras: "SKU_IDS" and "SUIT_IDS" (the JSON arrays as text), "freshSku" and "normalSku" (the
     * fare infos) and "cartCombineOderExtParam".
     */
    public static void forwardCombineOrderActivityFromOthers(IMyActivity myActivity, JSONArray products, JSONArray suits,
                                                             CartShopFareInfo freshFare, CartShopFareInfo normalFare,
                                                             CartCombineOderExtParam extParam) {
        if (myActivity == null || myActivity.getThisActivity() == null) {
            return;
        }
        Activity activity = myActivity.getThisActivity();
        Intent intent = new Intent();
        intent.setClassName(activity, COMBINE_ORDER_ACTIVITY);
        intent.putExtra("SKU_IDS", products == null ? "[]" : products.toString());
        intent.putExtra("SUIT_IDS", suits == null ? "[]" : suits.toString());
        intent.putExtra("freshSku", freshFare);
        intent.putExtra("normalSku", normalFare);
        intent.putExtra("cartCombineOderExtParam", extParam);
        activity.startActivity(intent);
    }
}
