package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import java.util.HashSet;

/**
 * Expand-more row under a sku whose extra rows are folded; expandMore holds the folded group names.
 */
public class CartExtraExpandMoreValue extends CartHolderValue {
    public HashSet<String> expandMore;
    public CartResponseSku sku;
    public CartResponseSuit suit;
    public CartResponseSuit parentSuit;
}
