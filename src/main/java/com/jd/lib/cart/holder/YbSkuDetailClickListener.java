/*
 * Opens the product detail page for the given SKU via the cart fragment's jumpToProductDetail with
 * the fixed arguments false, false and 4. The tap is ignored when the holder has no cart fragment.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.entity.cart.CartResponseSku;

class YbSkuDetailClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSku ybSku;

    YbSkuDetailClickListener(CartExtraViewHolder holder, CartResponseSku ybSku) {
        this.holder = holder;
        this.ybSku = ybSku;
    }

    @Override
    public void onClick(View v) {
        if (holder.getCartFragment() != null) {
            holder.getCartFragment().jumpToProductDetail(ybSku, false, false, 4);
        }
    }
}
