/*
 * Header of the often-bought group, reusing the sort filter group header with its own name.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;

import com.jd.lib.cart.R;

/**
 * Header of the often-bought tab's rows.
 */
public class CartFilterGroupOftenBuyViewHolder extends CartSortFilterGroupViewHolder {

    public CartFilterGroupOftenBuyViewHolder(Context context, View parent, String managerKey) {
        super(context, parent, managerKey);
    }

    @Override
    public void show(Object object, int position) {
        // The base bind runs first, then its name is replaced with the often-bought text.
        super.show(object, position);
        filterName.setText(R.string.lib_cart_filter_often_buy);
    }
}
