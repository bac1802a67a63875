/*
 * Carries what one sku row needs: the sku, its suit and outer suit, and the filtered shop it is
 * shown under. It also holds two flags, for a single sku and for a sku inside a common suit.
 */
package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * Sku row (businessType 4).
 */
public class CartSkuValue extends CartHolderValue {
    public CartResponseSku sku;
    public CartResponseSuit suit;
    public CartResponseSuit parentSuit;
    public CartResponseShop filterShop;
    public boolean isSingleSku;
    public boolean isBelongCommonSuit;
}
