/*
 * Deletes a single cart product on click. It marks the SKU with delete category "1" and passes the
 * SKU and the holder's loading root layout to the view model's deleteOneProduct.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.CartExtraHolderViewModel;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.frame.IMyActivity;

class DeleteOneProductClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSku cartResponseSku;

    DeleteOneProductClickListener(CartExtraViewHolder holder, CartResponseSku cartResponseSku) {
        this.holder = holder;
        this.cartResponseSku = cartResponseSku;
    }

    @Override
    public void onClick(View v) {
        // The category is written on the SKU object before the context check, so it changes even
        // when the context is not an IMyActivity and no request is sent.
        cartResponseSku.setDelCategory("1");
        if (holder.mContext instanceof IMyActivity) {
            holder.getViewModel().deleteOneProduct((IMyActivity) holder.mContext, cartResponseSku, holder.getLoadingRootLayout());
        }
    }
}
