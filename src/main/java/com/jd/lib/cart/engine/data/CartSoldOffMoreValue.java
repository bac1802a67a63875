/*
 * Flags of the sold-off block's show-more row: its parent's position, whether it shows, and where
 * it sits in a shop or pack.
 */
package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Show-more row of the sold-off block.
 */
public class CartSoldOffMoreValue extends CartHolderValue {
    public int parentPosition;
    public boolean isVisible;
    public boolean isFirstForPromotionPack;
    public boolean isLastForShop;
    public boolean isLastForPack;
}
