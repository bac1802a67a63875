/*
 * Opens the promotion selection dialog for a cart item after a repeat-click guard. It first logs
 * an edit-discount click event with the parameter fixed when the listener was built.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartEventTracker;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

class SelectPromotionClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final String eventParamFinal;
    final CartResponseSuit suitItem;
    final CartResponseSku skuItem;
    final CartResponseSuit parentSuitItem;

    SelectPromotionClickListener(CartExtraViewHolder holder, String eventParamFinal, CartResponseSuit suitItem, CartResponseSku skuItem, CartResponseSuit parentSuitItem) {
        this.holder = holder;
        this.eventParamFinal = eventParamFinal;
        this.suitItem = suitItem;
        this.skuItem = skuItem;
        this.parentSuitItem = parentSuitItem;
    }

    @Override
    public void onClick(View v) {
        if (holder.isRepeatClick()) {
            return;
        }
        CartEventTracker.sendClickEvent(holder.mContext, "Shopcart_EditDiscount",
                eventParamFinal, holder.mContext, "");//埋点
        // The suit, SKU and parent suit reach createSelectPromotionDialog unchanged, any of them
        // possibly null. This listener does not choose between single SKUs and suits.
        holder.createSelectPromotionDialog(suitItem, skuItem, parentSuitItem);
    }
}
