/*
 * Observes sku values from the holder's view model. When a non-null value arrives, it copies the
 * view model's sku and suit onto the holder, hides any open mask layout and rebuilds the item
 * view.
 */
package com.jd.lib.cart.holder;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.jd.lib.cart.engine.data.CartSkuValue;
import com.jd.lib.cart.model.CartSkuHolderViewModel;

class CartSkuViewHolder$1 implements Observer<CartSkuValue> {
    final CartSkuViewHolder this$0;

    CartSkuViewHolder$1(CartSkuViewHolder holder) {
        this.this$0 = holder;
    }

    @Override
    public void onChanged(@Nullable CartSkuValue value) {
        if (value != null) {
            this.this$0.sku = ((CartSkuHolderViewModel)this.this$0.getViewModel()).sku;
            this.this$0.suit = ((CartSkuHolderViewModel)this.this$0.getViewModel()).suit;
            // A null sku leaves the view untouched, but the sku and suit fields have already been
            // overwritten above.
            if (this.this$0.sku != null) {
                if (this.this$0.cartMaskLayout != null) {
                    this.this$0.cartMaskLayout.showMaskLayout(false);
                }
                this.this$0.createSingleView();
            }
        }
    }
}
