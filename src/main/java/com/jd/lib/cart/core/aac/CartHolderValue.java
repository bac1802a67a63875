package com.jd.lib.cart.core.aac;

import com.jd.lib.cart.utils.CartTypeItem;

/**
 * Base of the row values of the cart list: the view type that picks the row's holder, the
 * business type that says what the row stands for (4 sku, 5 promotion pack, 6 common suit, ...),
 * and whether the row is a floating (pinned) header.
 */
public class CartHolderValue implements CartTypeItem {

    /** True for a row that floats as the list's pinned header (a shop row). */
    public boolean isSetedFloat;

    /** What the row stands for; read by the list's builders and finders. */
    public int businessType;

    /** The view type; the same as getType(). */
    public int type;

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
