/*
 * Opens the gift pool dialog for a cart item after a repeat-click guard. It chooses between the
 * holder's old and new dialog builders by the SKU's giftPoolType.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

class GiftsPoolClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSku crs;
    final CartResponseSuit suitItem;
    final CartResponseSuit parentSuitItem;

    GiftsPoolClickListener(CartExtraViewHolder holder, CartResponseSku crs,
                           CartResponseSuit suitItem, CartResponseSuit parentSuitItem) {
        this.holder = holder;
        this.crs = crs;
        this.suitItem = suitItem;
        this.parentSuitItem = parentSuitItem;
    }

    @Override
    public void onClick(View v) {
        if (holder.isRepeatClick()) {
            return;
        }
        // Only giftPoolType 1 opens the old dialog. Any other value, or a null SKU, goes to the
        // new builder, which then receives the null SKU as is.
        if ( (crs!=null)&&(crs.giftPoolType == 1)) {
            // 老版换购池
            holder.createOldGiftsPoolDlg(suitItem, crs, parentSuitItem);
        } else {
            holder.createNewGiftsPoolDlg(suitItem, crs, parentSuitItem);
        }
    }
}
