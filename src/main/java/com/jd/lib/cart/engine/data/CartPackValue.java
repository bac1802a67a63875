package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * Pack row: a promotion header (businessType 5) or a common suit (businessType 6).
 */
public class CartPackValue extends CartHolderValue {
    public CartResponseSuit suit;
    public CartResponseSuit parentSuit;
    public CartResponseShop filterShop;
    public boolean isVirtualPack;
    public boolean isLastForShop;
    public boolean isLastForPack;
    public int parentPosition;
}
