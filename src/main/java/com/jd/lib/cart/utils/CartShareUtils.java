/*
 * Builds the cart-share parameter by walking the cart through CartSuitChecker with a callback.
 * Each sku the walk reports becomes one JSON object with its id, name, image, shown price and
 * count, appended to a "skus" array in the order reported. The array is then wrapped in a single
 * object.
 */
package com.jd.lib.cart.utils;

import android.content.Context;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.logging.CartSuitChecker;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import org.json.JSONException;

/** The parameter of the cart-share page: every sku of the cart, inside suits too. */
public class CartShareUtils {

    /** {"skus": [{"skuId", "name", "imgUrl", "price", "num"}, ...]}. */
    public static JDJSONObject buildShareParam(CartResponseInfoEntity info, Context context) throws JSONException {
        // Declared final because the anonymous callback below appends to it.
        final JDJSONArray skus = new JDJSONArray();
        CartSuitChecker.walkCart(info, new CartSuitChecker.SuitFilterCallback() {
            @Override
            public void onSkuSelected(CartResponseSku sku) {
                // A new object for each sku reported, so a sku reported twice appears twice in the
                // array.
                JDJSONObject item = new JDJSONObject();
                item.put("skuId", sku.getSkuId());
                item.put("name", sku.getName());
                item.put("imgUrl", sku.getImgUrl());
                item.put("price", sku.getPriceShow());
                item.put("num", sku.getNum());
                skus.add(item);
            }

            @Override
            public boolean acceptSuit(CartResponseSuit suit) {
                // Accepting every suit means no suit is filtered out of the walk.
                return true;
            }
        });
        JDJSONObject param = new JDJSONObject();
        param.put("skus", skus);
        return param;
    }
}
