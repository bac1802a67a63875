/*
 * Long-press handler that triggers the name text view's long click outside edit mode, or when no
 * cart view model exists. It always returns true to consume the press.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.ShopCartViewModel;

class CartSkuViewHolder$17 implements View.OnLongClickListener {
    final CartSkuViewHolder this$0;

    CartSkuViewHolder$17(CartSkuViewHolder holder) {
        this.this$0 = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        ShopCartViewModel shopCartViewModel = this.this$0.getCartViewModel();
        if (shopCartViewModel == null || !shopCartViewModel.isEditStatus) {
            this.this$0.nameTv.performLongClick();
        }
        return true;
    }
}
