/*
 * Stores the measured width of the i18n and mobile label layout in the shared static
 * labelLayoutWidth, then shows the price top labels for the captured sku.
 */
package com.jd.lib.cart.holder;

import com.weltetia.common.entity.cart.CartResponseSku;

class CartSkuViewHolder$14 implements Runnable {
    final CartSkuViewHolder this$0;
    final CartResponseSku val$sku;

    CartSkuViewHolder$14(CartSkuViewHolder holder, CartResponseSku sku) {
        this.this$0 = holder;
        this.val$sku = sku;
    }

    @Override
    public void run() {
        CartSkuViewHolder.labelLayoutWidth = this.this$0.i18nAndMobileLayout.getMeasuredWidth();
        this.this$0.priceTopLabelsShow(this.val$sku);
    }
}
