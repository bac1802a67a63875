/*
 * Click handler that passes the holder's current suit and sku to handleCiYbHs, unless the click is
 * flagged as a repeat.
 */
package com.jd.lib.cart.holder;

import android.view.View;

class CartSkuViewHolder$2 implements View.OnClickListener{
    final CartSkuViewHolder this$0;

    CartSkuViewHolder$2(CartSkuViewHolder holder) {
        this.this$0 = holder;
    }

    @Override
    public void onClick(View v) {
        if (!this.this$0.isRepeatClick()) {
            this.this$0.handleCiYbHs(this.this$0.suit, this.this$0.sku);
        }
    }
}
