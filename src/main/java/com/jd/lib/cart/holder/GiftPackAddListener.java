/*
 * Click handler that adds a chosen gift to a suit or nested pack, then closes the dialog. It
 * builds a one-entry CartPackGiftSummary list whose single CartSkuGiftSummary ties the gift's SKU
 * id to an owner id and the SKU quantity. It sends that list through
 * shopCartInteractor.batchChangePromotion as the pack argument, with the SKU list null.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.ui.JDDialog;

import java.util.ArrayList;

class GiftPackAddListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSuit parentSuitItem;
    final CartResponseSku crs;
    final CartResponseGift giftItem;
    final CartResponseSuit suitItem;
    final JDDialog dialog;

    GiftPackAddListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSuit cartResponseSuit, CartResponseSku cartResponseSku, CartResponseGift cartResponseGift, CartResponseSuit cartResponseSuit2, JDDialog jDDialog) {
        this.holder = cartExtraInfoItemViewHolder;
        this.parentSuitItem = cartResponseSuit;
        this.crs = cartResponseSku;
        this.giftItem = cartResponseGift;
        this.suitItem = cartResponseSuit2;
        this.dialog = jDDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ArrayList<CartPackGiftSummary> arrayList = new ArrayList<>();
        ArrayList arrayList2 = new ArrayList();
        // With no parent suit, the gift is tied to the SKU id, and the outer summary carries the
        // suit's own id, quantity and sType.
        if (this.parentSuitItem == null) {
            arrayList2.add(new CartSkuGiftSummary(this.crs.getSkuId(), this.giftItem.getSkuId(), Integer.valueOf(this.crs.getNum())));
            arrayList.add(new CartPackGiftSummary(this.suitItem.getSuitId(), Integer.valueOf(this.suitItem.getNum()), arrayList2, this.suitItem.getsType()));
        } else {
            // With a parent suit, the owner id is the suit's pack id and the outer summary uses
            // the parent suit. The gift entry's sType is "29" when the parent's itemType is 12,
            // and "24" for any other itemType.
            CartSkuGiftSummary cartSkuGiftSummary = new CartSkuGiftSummary(this.suitItem.getPackId(), this.giftItem.getSkuId(), Integer.valueOf(this.crs.getNum()));
            if (this.parentSuitItem.itemType == 12) {
                cartSkuGiftSummary.setsType("29");
            } else {
                cartSkuGiftSummary.setsType("24");
            }
            arrayList2.add(cartSkuGiftSummary);
            arrayList.add(new CartPackGiftSummary(this.parentSuitItem.getSuitId(), Integer.valueOf(this.parentSuitItem.getNum()), arrayList2, this.parentSuitItem.getsType()));
        }
        // Nothing is sent unless the context is an IMyActivity and an interactor exists, but the
        // dialog is dismissed either way.
        if ((this.holder.mContext instanceof IMyActivity) && this.holder.shopCartInteractor != null) {
            this.holder.shopCartInteractor.batchChangePromotion((IMyActivity) this.holder.mContext, null, arrayList, this.holder.getLoadingRootLayout());
        }
        this.dialog.dismiss();
    }
}
