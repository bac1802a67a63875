/*
 * Removes a selected service from a cart item on tap. It logs an invalid-delete click event, then
 * calls the view model's deleteService with the SKU, its suit and the chosen service.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.CartExtraHolderViewModel;
import com.jd.lib.cart.utils.CartEventTracker;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.frame.IMyActivity;

class ServiceDeleteClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSku sku;
    final CartResponseSuit suit;
    final CartResponseServiceSelected serviceSelect;
    ServiceDeleteClickListener(CartExtraViewHolder holder, CartResponseSku sku, CartResponseSuit suit, CartResponseServiceSelected serviceSelect) {
        this.holder = holder;
        this.sku = sku;
        this.suit = suit;
        this.serviceSelect = serviceSelect;
    }

    @Override
    public void onClick(View v) {
        CartEventTracker.sendClickEvent(holder.mContext, "Shopcart_InvalidDelete", "",
                holder.mContext, "");
        // holder.mContext must be an IMyActivity, because it is cast directly. The second argument
        // is passed as null, and unlike the other view-model calls here no loading root layout is
        // given.
        holder.getViewModel().deleteService((IMyActivity) holder.mContext, null, sku, suit, serviceSelect);
    }
}
