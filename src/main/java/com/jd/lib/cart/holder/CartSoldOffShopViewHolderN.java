/*
 * Same head row with titles and the delete button drawn larger.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;

import com.jd.lib.cart.utils.CartDimenUtils;

/**
 * The 900 look of the sold-off block's head row: larger texts.
 */
public class CartSoldOffShopViewHolderN extends CartSoldOffShopViewHolder {

    public CartSoldOffShopViewHolderN(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
    }

    @Override
    protected void changeTextSize() {
        // Scaled from 14 instead of the parent's 13; the parent calls this method the same way for
        // both texts.
        titleTv.setTextSize(CartDimenUtils.scaleSize(14f));
        deleteTv.setTextSize(CartDimenUtils.scaleSize(14f));
    }
}
