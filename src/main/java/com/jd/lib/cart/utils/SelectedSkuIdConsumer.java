/*
 * CartSuitChecker callback that appends the sku id of each checked sku to the caller's JSONArray.
 */
package com.jd.lib.cart.utils;

import com.jd.lib.cart.core.logging.CartSuitChecker;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import org.json.JSONArray;

/** Collects the ids of the checked skus, inside every suit too. */
public class SelectedSkuIdConsumer implements CartSuitChecker.SuitFilterCallback {
    private final JSONArray skuIds;

    public SelectedSkuIdConsumer(JSONArray skuIds) {
        this.skuIds = skuIds;
    }

    @Override
    public void onSkuSelected(CartResponseSku sku) {
        // Null and unchecked skus are skipped; ids are not de-duplicated.
        if (sku != null && sku.isChecked()) {
            skuIds.put(sku.getSkuId());
        }
    }

    /**
     * Accepting every suit, unlike CombineOrderSkuConsumer, lets the checker open the suit so its
     * skus also reach onSkuSelected.
     */
    @Override
    public boolean acceptSuit(CartResponseSuit suit) {
        return true;
    }
}
