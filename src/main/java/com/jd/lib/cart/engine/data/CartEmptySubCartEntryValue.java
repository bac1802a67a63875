package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Sub-cart entry row of the empty cart; the flags come from the empty-page AB cards.
 */
public class CartEmptySubCartEntryValue extends CartHolderValue {
    public boolean isShowDrugEntry;
    public boolean isShow7FreshEntry;
    public boolean isShowEcardEntry;
    public boolean isShowHomeWishListEntry;
}
