/*
 * Forwards a tap on a bean add-on promotion to the cart fragment's onAttendJBeanPromotion with the
 * suit, SKU and promotion captured when the listener was made.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

class JBeanPromotionClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSuit suitItem;
    final CartResponseSku skuItem;
    final CartPromotion jBeanPromotion;

    JBeanPromotionClickListener(CartExtraViewHolder holder, CartResponseSuit suitItem, CartResponseSku skuItem, CartPromotion jBeanPromotion) {
        this.holder = holder;
        this.suitItem = suitItem;
        this.skuItem = skuItem;
        this.jBeanPromotion = jBeanPromotion;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are dropped before the fragment lookup. When the holder has no cart
        // fragment the tap does nothing.
        if (holder.isRepeatClick()) {
            return;
        }
        if (holder.getCartFragment() != null) {
            holder.getCartFragment().onAttendJBeanPromotion(suitItem, skuItem, jBeanPromotion);
        }
    }
}
