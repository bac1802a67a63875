/*
 * Holds the gift of a pack's gift row together with the suit it belongs to, as plain public
 * fields.
 */
package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * Gift row of a pack.
 */
public class CartGiftValue extends CartHolderValue {
    public CartResponseGift gift;
    public CartResponseSuit suit;
}
