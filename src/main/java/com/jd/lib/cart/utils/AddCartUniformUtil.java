/*
 * Parses two JSON array strings into sku and pack summaries and sends both to the cart in one
 * addMultiProductToCart request. Failures before the request report error 704 to the callback. A
 * failed or refused request reports 705, and result code 0 reports onComplete. The callback may be
 * null; every branch checks it before using it.
 */
package com.jd.lib.cart.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.unification.router.CallBackListener;

import java.util.ArrayList;

/** Adds the skus and packs another module names (router addCartUniformWithUrl) to the cart. */
public class AddCartUniformUtil {

    /**
     * wareList and packList are JSON arrays of sku / pack summaries (skuId, num / packId, num,
     * sType). The callback hears onComplete after the server took them, onError(code) otherwise:
     * 704 nothing to add or no screen to add from, 705 the server refused.
     */
    public static void addCart(Context context, String wareList, String packList, String isNewMode, String businessName,
                               int isCancelLoading, final CallBackListener callBackListener) {
        ArrayList<CartSkuSummary> skus = new ArrayList<>();
        ArrayList<CartPackSummary> packs = new ArrayList<>();
        // An empty or null string is not parsed; null array entries are skipped, so a list of only
        // nulls counts as empty.
        JDJSONArray wares = TextUtils.isEmpty(wareList) ? null : JDJSON.parseArray(wareList);
        for (int i = 0; wares != null && i < wares.size(); i++) {
            JDJSONObject ware = wares.getJSONObject(i);
            if (ware != null) {
                skus.add(new CartSkuSummary(ware));
            }
        }
        JDJSONArray packArray = TextUtils.isEmpty(packList) ? null : JDJSON.parseArray(packList);
        for (int i = 0; packArray != null && i < packArray.size(); i++) {
            JDJSONObject pack = packArray.getJSONObject(i);
            if (pack != null) {
                packs.add(new CartPackSummary(pack));
            }
        }
        // The 704 check runs after parsing, so nothing is sent when both lists are empty or the
        // context cannot host the request.
        if ((skus.isEmpty() && packs.isEmpty()) || !(context instanceof IMyActivity)) {
            if (callBackListener != null) {
                callBackListener.onError(704);
            }
            return;
        }
        ShoppingBaseController.addMultiProductToCart((IMyActivity) context, skus, packs, new ShoppingBaseController.ShoppingMultiListener() {
            @Override
            public void onEnd(CartResponse cartResponse) {
                if (callBackListener == null) {
                    return;
                }
                // Only result code 0 counts as success; a null response or any other code gives
                // 705.
                if (cartResponse != null && cartResponse.getResultCode() == 0) {
                    callBackListener.onComplete();
                } else {
                    callBackListener.onError(705);
                }
            }

            @Override
            public void onError(String message) {
                // The error message is dropped; transport errors and refusals both report 705.
                if (callBackListener != null) {
                    callBackListener.onError(705);
                }
            }
        }, true, true, isCancelLoading == 0);
    }
}
