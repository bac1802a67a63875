/*
 * Long-press handler that forwards the press to the name text view's long click, outside edit mode
 * or when no cart view model exists. It returns true, so the press is always consumed.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.ShopCartViewModel;

class CartSkuViewHolder$15 implements View.OnLongClickListener {
    final CartSkuViewHolder this$0;

    CartSkuViewHolder$15(CartSkuViewHolder holder) {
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
