/*
 * Handles a tap that cancels the bean add-on purchase on one cart item. After a repeat-click guard
 * and a null-SKU check, it logs a tracking event and builds one gift summary for the SKU with
 * jBeanPromotionId set to -1. It then sends that summary to the holder's view model through
 * batchChangePromotion. A standalone SKU goes in the SKU list. A SKU inside a suit is wrapped in a
 * pack summary for that suit and goes in the pack list, so exactly one of the two lists is
 * non-null.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.CartExtraHolderViewModel;
import com.jd.lib.cart.utils.CartEventTracker;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

class CancelJBeanPromotionClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseSku skuItem;
    final CartResponseSuit suitItem;

    CancelJBeanPromotionClickListener(CartExtraViewHolder holder, CartResponseSku skuItem, CartResponseSuit suitItem) {
        this.holder = holder;
        this.skuItem = skuItem;
        this.suitItem = suitItem;
    }

    @Override
    public void onClick(View v) {
        if (holder.isRepeatClick()) {
            return;
        }
        if (skuItem == null) {
            return;
        }
        //取消京豆加价购
        CartEventTracker.sendClickEvent(holder.mContext, "Shopcart_JDBeanSaleCancel", String.valueOf(skuItem.getSkuId()),
                holder.mContext, "");
        CartSkuGiftSummary cartSkuGiftSummary = new CartSkuGiftSummary(skuItem.getSkuId(), skuItem.getNum());
        // -1 is the value sent to cancel; the summary keeps the SKU's current id and quantity, so
        // only the promotion changes.
        cartSkuGiftSummary.jBeanPromotionId = -1;
        ArrayList<CartSkuGiftSummary> giftSummaryList = new ArrayList<>();
        giftSummaryList.add(cartSkuGiftSummary);

        if (suitItem == null) {
            //单品
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().batchChangePromotion((IMyActivity) holder.mContext, giftSummaryList, null, holder.getLoadingRootLayout());
            }
        } else {
            CartPackGiftSummary packGiftPageSummary = new CartPackGiftSummary(suitItem.getPackId(), suitItem.getNum(), giftSummaryList, suitItem.getsType());
            ArrayList<CartPackGiftSummary> packGiftSummaryList = new ArrayList<>();
            packGiftSummaryList.add(packGiftPageSummary);
            // The request is sent only when the holder's context is an IMyActivity; with any other
            // context the tap just logs the event.
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().batchChangePromotion((IMyActivity) holder.mContext, null, packGiftSummaryList, holder.getLoadingRootLayout());
            }
        }
    }
}
