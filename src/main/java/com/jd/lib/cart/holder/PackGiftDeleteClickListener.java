/*
 * Deletes a gift tied to an item in a suit when a dialog button is tapped. It builds one gift
 * summary, wraps it in one pack summary and sends it as the pack list through batchDeleteMustGift.
 * It then dismisses the dialog. Which ids go where depends on whether the suit has a parent suit.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.CartExtraHolderViewModel;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.ui.JDDialog;

import java.util.ArrayList;

class PackGiftDeleteClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSuit parentSuitItem;
    final CartResponseSku crs;
    final CartResponseGift giftItem;
    final CartResponseSuit suitItem;
    final JDDialog dialog;

    PackGiftDeleteClickListener(CartExtraViewHolder holder, CartResponseSuit parentSuitItem, CartResponseSku crs, CartResponseGift giftItem, CartResponseSuit suitItem, JDDialog dialog) {
        this.holder = holder;
        this.parentSuitItem = parentSuitItem;
        this.crs = crs;
        this.giftItem = giftItem;
        this.suitItem = suitItem;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        ArrayList<CartPackGiftSummary> packGiftSummaryList = new ArrayList<>();
        ArrayList<CartSkuGiftSummary> giftSummaryList = new ArrayList<>();
        // Without a parent suit, the gift summary uses the SKU id and quantity. The pack is keyed
        // by the suit's suit id, count and sType.
        if (parentSuitItem == null) {
            giftSummaryList.add(new CartSkuGiftSummary(crs.getSkuId(), giftItem.getSkuId(), crs.getNum()));
            packGiftSummaryList.add(new CartPackGiftSummary(suitItem.getSuitId(), suitItem.getNum(), giftSummaryList, suitItem.getsType()));
        } else {
            // With a parent suit, the inner suit's pack id fills the SKU slot, though the quantity
            // still comes from the SKU. The sType is 29 when the parent's itemType is 12, else 24.
            // For example, a parent of itemType 7 gives 24.
            CartSkuGiftSummary autoGift = new CartSkuGiftSummary(suitItem.getPackId(), giftItem.getSkuId(), crs.getNum());
            if (parentSuitItem.itemType == 12) {
                autoGift.setsType("29");
            } else {
                autoGift.setsType("24");
            }
            giftSummaryList.add(autoGift);
            // The outer pack is keyed by the parent suit's suit id, count and sType, not by the
            // inner suit.
            packGiftSummaryList.add(new CartPackGiftSummary(parentSuitItem.getSuitId(), parentSuitItem.getNum(), giftSummaryList, parentSuitItem.getsType()));
        }

        if (holder.mContext instanceof IMyActivity) {
            holder.getViewModel().batchDeleteMustGift((IMyActivity) holder.mContext, null, packGiftSummaryList, holder.getLoadingRootLayout());
        }

        // The dialog closes whether or not the request was sent.
        dialog.dismiss();
    }
}
