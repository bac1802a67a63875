/*
 * Carries one sold-off sku, its sold-off shop and the parent row's position. isVisible tells
 * whether the row is shown, and the two last-flags mark whether it ends its shop or its pack.
 */
package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseSoldOffShop;
import com.weltetia.common.entity.cart.CartResponseSoldOffSku;

/**
 * Sold-off sku row; only the first starts visible.
 */
public class CartSoldOffSkuValue extends CartHolderValue {
    public CartResponseSoldOffSku soldOffSku;
    public CartResponseSoldOffShop soldOffShop;
    public int parentPosition;
    public boolean isVisible;
    public boolean isLastForShop;
    public boolean isLastForPack;
}
