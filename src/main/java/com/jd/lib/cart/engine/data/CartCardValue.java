package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartCard;

/**
 * Operation card row of the empty cart (card ids 3 and 4).
 */
public class CartCardValue extends CartHolderValue {
    public CartCard cartCard;
}
