/*
 * Opens the product detail page for a service SKU through the cart fragment's jumpToProductDetail
 * with the fixed arguments false, false and 4. It does nothing when the holder has no cart
 * fragment.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.entity.cart.CartResponseSku;

class ServiceDetailClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSku serviceSku;

    ServiceDetailClickListener(CartExtraViewHolder holder, CartResponseSku serviceSku) {
        this.holder = holder;
        this.serviceSku = serviceSku;
    }

    @Override
    public void onClick(View v) {
        if (holder.getCartFragment() != null) {
            holder.getCartFragment().jumpToProductDetail(serviceSku, false, false, 4);
        }
    }
}
