/*
 * Passes the suit, SKU, parent suit and gift captured when the listener was made to the holder's
 * deleteGiftDialog.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

class SuitGiftDeleteClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSuit suitItem;
    final CartResponseSku skuItem;
    final CartResponseSuit parentSuitItem;
    final CartResponseGift giftItem;
    SuitGiftDeleteClickListener(CartExtraViewHolder holder, CartResponseSuit suitItem, CartResponseSku skuItem, CartResponseSuit parentSuitItem, CartResponseGift giftItem) {
        this.holder = holder;
        this.suitItem = suitItem;
        this.skuItem = skuItem;
        this.parentSuitItem = parentSuitItem;
        this.giftItem = giftItem;
    }

    @Override
    public void onClick(View v) {
        // There is no repeat-click guard here, so each tap calls deleteGiftDialog again.
        holder.deleteGiftDialog(suitItem, skuItem, parentSuitItem, giftItem);
    }
}
