/*
 * Receives shop updates from a lifecycle Observer and copies them into the shop view holder, then
 * builds either the normal or the sold-off shop view. A null update is ignored. Otherwise all four
 * fields are overwritten first, and only the branch chosen by isSoldOff then builds views.
 */
package com.jd.lib.cart.holder;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.jd.lib.cart.engine.data.CartShopValue;

class CartShopValueObserver implements Observer<CartShopValue> {
    final CartShopViewHolder holder;

    CartShopValueObserver(CartShopViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(@Nullable final CartShopValue value) {
        if (value != null) {
            holder.shop = value.shop;
            holder.filterShop = value.filterShop;
            holder.soldOffShop = value.soldOffShop;
            holder.isSoldOff = value.isSoldOff;
            // Views and listeners are built only when the shop for the chosen branch is non-null,
            // and the view is created before its listeners are set.
            if (!holder.isSoldOff) {
                if (holder.shop != null) {
                    holder.createShopView();
                    holder.setListener();
                }
            } else {
                if (holder.soldOffShop != null) {
                    holder.createSoldOffShopView();
                    holder.setSoldOffListener();
                }
            }
        }
    }
}
