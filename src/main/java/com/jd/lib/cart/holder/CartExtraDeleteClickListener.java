/*
 * Deletes a sku shown in an extra view when tapped, through the holder's view model, with loading
 * shown on the holder's loading root layout. The tap marks the sku with delete category "2" and
 * attaches fsSku's id. With no suit it deletes that sku alone; with a suit it deletes the suit as
 * a one-item list. Neither branch runs unless the holder's context is an IMyActivity.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.CartExtraHolderViewModel;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

/**
 * extra父视图删除操作
 */
class CartExtraDeleteClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSku cartResponseSku;
    final CartResponseSku fsSku;
    final CartResponseSuit finalSuit;

    CartExtraDeleteClickListener(CartExtraViewHolder holder, CartResponseSku cartResponseSku, CartResponseSku fsSku, CartResponseSuit finalSuit) {
        this.holder = holder;
        this.cartResponseSku = cartResponseSku;
        this.fsSku = fsSku;
        this.finalSuit = finalSuit;
    }

    @Override
    public void onClick(View v) {
        cartResponseSku.setDelCategory("2");
        ArrayList<String> ids = new ArrayList<>();
        ids.add(fsSku.getSkuId());
        cartResponseSku.setFsSkuIds(ids);
        if (finalSuit == null) {
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().deleteOneProduct((IMyActivity) holder.mContext, cartResponseSku, holder.getLoadingRootLayout());
            }
        } else {
            // The sku is added into finalSuit itself, so every tap changes the suit object this
            // listener was given.
            finalSuit.addSku(cartResponseSku);
            ArrayList<CartResponseSuit> suitList = new ArrayList<>();
            suitList.add(finalSuit);
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().deleteProductOrPackList((IMyActivity) holder.mContext, null, suitList, holder.getLoadingRootLayout());
            }
        }
    }
}
