/*
 * Deletes one required gift from a standalone cart SKU when a dialog button is tapped, then closes
 * that dialog.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.CartExtraHolderViewModel;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.ui.JDDialog;

import java.util.ArrayList;

class MustGiftDeleteClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSku crs;
    final CartResponseGift giftItem;
    final JDDialog dialog;

    MustGiftDeleteClickListener(CartExtraViewHolder holder, CartResponseSku crs, CartResponseGift giftItem, JDDialog dialog) {
        this.holder = holder;
        this.crs = crs;
        this.giftItem = giftItem;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ArrayList<CartSkuGiftSummary> giftSummaryList = new ArrayList<>();
        // The summary pairs the main SKU id with the gift's SKU id and the main SKU's quantity. It
        // goes in the SKU list while the pack list is null.
        giftSummaryList.add(new CartSkuGiftSummary(crs.getSkuId(), giftItem.getSkuId(), crs.getNum()));
        if (holder.mContext instanceof IMyActivity) {
            holder.getViewModel().batchDeleteMustGift((IMyActivity) holder.mContext, giftSummaryList, null, holder.getLoadingRootLayout());
        }
        // Dismissal comes after the request starts. It also happens when the context is not an
        // IMyActivity and nothing is sent.
        dialog.dismiss();
    }
}
