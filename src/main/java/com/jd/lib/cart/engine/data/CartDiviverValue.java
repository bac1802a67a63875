package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Divider row; the flags choose its height and colour.
 */
public class CartDiviverValue extends CartHolderValue {
    public boolean isTopDiviver;
    public boolean isLastForShop;
    public boolean isLastForPack;
    public boolean isShowWhiteLine;
    public boolean isSoldOff;
    public boolean isSoldOffFirst;
}
