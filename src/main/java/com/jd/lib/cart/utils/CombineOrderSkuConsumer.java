package com.jd.lib.cart.utils;

import com.jd.lib.cart.core.logging.CartSuitChecker;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import org.json.JSONArray;

/**
 * Collects a shop's lines for its combine-order page: the pack id of each pack (whose children
 * are not opened) and the sku id of each loose sku.
 */
public class CombineOrderSkuConsumer implements CartSuitChecker.SuitFilterCallback {
    private final JSONArray skuIds;
    private final JSONArray packIds;

    public CombineOrderSkuConsumer(JSONArray skuIds, JSONArray packIds) {
        this.skuIds = skuIds;
        this.packIds = packIds;
    }

    @Override
    public void onSkuSelected(CartResponseSku sku) {
        if (sku != null) {
            skuIds.put(sku.getSkuId());
        }
    }

    @Override
    public boolean acceptSuit(CartResponseSuit suit) {
        packIds.put(suit.getPackId());
        return false;
    }
}
