/*
 * Long-press handler that forwards to the name text view's long click outside edit mode or when no
 * view model exists. It returns false, so the press is never reported as consumed.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.ShopCartViewModel;

class CartSkuViewHolder$19 implements View.OnLongClickListener {
    final CartSkuViewHolder this$0;

    CartSkuViewHolder$19(CartSkuViewHolder holder) {
        this.this$0 = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        ShopCartViewModel shopCartViewModel = this.this$0.getCartViewModel();
        if (shopCartViewModel == null || !shopCartViewModel.isEditStatus) {
            this.this$0.nameTv.performLongClick();
        }

        return false;
    }
}
