/*
 * Applies the promotion picked in the promotion dialog to one cart item. It records the changed
 * item's id in the shared CartExposureState singleton and builds one gift summary carrying the
 * chosen promotion id. It then sends that summary through batchChangePromotion. suitItem and
 * parentSuitItem pick one of three shapes. A standalone SKU goes in the SKU list. A SKU in a suit
 * is wrapped in a pack for that suit. A suit nested in a parent suit is sent as its own summary
 * inside a pack for the parent.
 */
package com.jd.lib.cart.holder;

import android.text.TextUtils;

import com.jd.lib.cart.dialog.PromotionDialogHelper;
import com.jd.lib.cart.model.CartExtraHolderViewModel;
import com.jd.lib.cart.state.CartExposureState;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

class PromotionSelectCallback implements PromotionDialogHelper.PromotionSelectListener {
    final CartExtraViewHolder holder;
    final CartResponseSuit suitItem;
    final CartResponseSku skuItem;
    final CartResponseSuit parentSuitItem;

    PromotionSelectCallback(CartExtraViewHolder holder, CartResponseSuit suitItem, CartResponseSku skuItem, CartResponseSuit parentSuitItem) {
        this.holder = holder;
        this.suitItem = suitItem;
        this.skuItem = skuItem;
        this.parentSuitItem = parentSuitItem;
    }

    @Override
    public void onSelected(CartPromotion promotion) {
        CartSkuGiftSummary cartSkuGiftSummary;
        // Both the first and second branches need a non-null skuItem. The third branch reads only
        // suitItem and parentSuitItem.
        if (suitItem == null) {
            //单品
            CartExposureState.getInstance().lastChangedItemId = skuItem.getSkuId();
            cartSkuGiftSummary = new CartSkuGiftSummary(skuItem.getSkuId(), skuItem.getNum());
        } else if (parentSuitItem == null) {
            CartExposureState.getInstance().lastChangedItemId = skuItem.getSkuId();
            cartSkuGiftSummary = new CartSkuGiftSummary(skuItem.getSkuId(), skuItem.getNum());
        } else {
            // In the nested case the changed id and summary use the inner suit's pack id and
            // count. The sType is 29 when the parent's itemType is 12, else 24.
            CartExposureState.getInstance().lastChangedItemId = suitItem.getPackId();
            cartSkuGiftSummary = new CartSkuGiftSummary(suitItem.getPackId(), suitItem.getNum());
            if (parentSuitItem.itemType == 12) {
                cartSkuGiftSummary.setsType("29");
            } else {
                cartSkuGiftSummary.setsType("24");
            }
            // An inner suit of sType "4" sets isSuitTypeFour on the shared state; this method only
            // ever sets it to true.
            if (TextUtils.equals(suitItem.getsType(), "4")) {
                CartExposureState.getInstance().isSuitTypeFour = true;
            }
        }

        // The chosen promotion's id is written on whichever summary was built, so each selection
        // sends exactly one promotion change for one item.
        cartSkuGiftSummary.promotionId = promotion.id;
        ArrayList<CartSkuGiftSummary> giftSummaryList = new ArrayList<>();
        giftSummaryList.add(cartSkuGiftSummary);

        //单品
        if (suitItem == null) {
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().batchChangePromotion((IMyActivity) holder.mContext, giftSummaryList, null, holder.getLoadingRootLayout());
            }
        } else {
            CartPackGiftSummary packGiftPageSummary;
            if (parentSuitItem == null) {
                packGiftPageSummary = new CartPackGiftSummary(suitItem.getPackId(), suitItem.getNum(), giftSummaryList, suitItem.getsType());
            } else {
                // In the nested case the outer pack uses the parent suit's pack id, count and
                // sType, while the inner suit is inside the gift summary.
                packGiftPageSummary = new CartPackGiftSummary(parentSuitItem.getPackId(), parentSuitItem.getNum(), giftSummaryList, parentSuitItem.getsType());
            }
            ArrayList<CartPackGiftSummary> packGiftSummaryList = new ArrayList<>();
            packGiftSummaryList.add(packGiftPageSummary);
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().batchChangePromotion((IMyActivity) holder.mContext, null, packGiftSummaryList, holder.getLoadingRootLayout());
            }
        }

    }
}
