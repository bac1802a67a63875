/*
 * Click handler that attaches a chosen gift to a single cart SKU. It sends one CartSkuGiftSummary
 * (SKU id, gift SKU id, SKU quantity) through batchChangePromotion as the SKU list, with the pack
 * list null, and then dismisses the dialog.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.ui.JDDialog;

import java.util.ArrayList;

class GiftSkuAddListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku crs;
    final CartResponseGift giftItem;
    final JDDialog dialog;

    GiftSkuAddListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, CartResponseGift cartResponseGift, JDDialog jDDialog) {
        this.holder = cartExtraInfoItemViewHolder;
        this.crs = cartResponseSku;
        this.giftItem = cartResponseGift;
        this.dialog = jDDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ArrayList<CartSkuGiftSummary> arrayList = new ArrayList<>();
        // The quantity is the SKU's current number, so a line holding 3 items passes 3.
        arrayList.add(new CartSkuGiftSummary(this.crs.getSkuId(), this.giftItem.getSkuId(), Integer.valueOf(this.crs.getNum())));
        // Skipped when the context is not an IMyActivity or no interactor is set; the dialog still
        // closes in either case.
        if ((this.holder.mContext instanceof IMyActivity) && this.holder.shopCartInteractor != null) {
            this.holder.shopCartInteractor.batchChangePromotion((IMyActivity) this.holder.mContext, arrayList, null, this.holder.getLoadingRootLayout());
        }
        this.dialog.dismiss();
    }
}
