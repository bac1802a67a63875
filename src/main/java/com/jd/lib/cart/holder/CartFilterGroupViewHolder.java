package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;

import com.jd.lib.cart.R;

/**
 * Header of the rows that do not match the chosen filter tab (the rest of the cart).
 */
public class CartFilterGroupViewHolder extends CartSortFilterGroupViewHolder {

    public CartFilterGroupViewHolder(Context context, View parent, String managerKey) {
        super(context, parent, managerKey);
    }

    @Override
    public void show(Object object, int position) {
        super.show(object, position);
        filterName.setText(R.string.lib_cart_filter_unselected_name);
    }
}
