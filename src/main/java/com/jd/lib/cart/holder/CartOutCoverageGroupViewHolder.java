package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;

import com.jd.lib.cart.R;

/**
 * Header of the shops that do not deliver to the current address.
 */
public class CartOutCoverageGroupViewHolder extends CartSortFilterGroupViewHolder {

    public CartOutCoverageGroupViewHolder(Context context, View parent, String managerKey) {
        super(context, parent, managerKey);
    }

    @Override
    public void show(Object object, int position) {
        super.show(object, position);
        filterName.setText(R.string.lib_cart_outcoverage_group_title);
    }
}
