/*
 * Handles the price chosen in the select-prices dialog. It records a click event and builds a gift
 * summary holding the holder's sku id, its count and the promotion id, then sends it through
 * batchChangePromotion. A sku with no suit is sent as a sku list; a sku in a suit is wrapped in a
 * pack summary and sent as a pack list. On the sales tab it also stores a locate entity for the
 * sku on the cart view model.
 */
package com.jd.lib.cart.holder;

import com.jd.lib.cart.dialog.SelectPricesDialog;
import com.jd.lib.cart.engine.entity.CartLocateEntity;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

class CartSkuViewHolder$9$1 implements SelectPricesDialog.OnPriceSelectedListener {
    final CartSkuViewHolder$9 outer;
    CartSkuViewHolder$9$1(CartSkuViewHolder$9 outer){
        this.outer = outer;
    }

    @Override
    public void onSelected(CartPromotion promotion) {
        // Nothing happens if the holder has no sku or the dialog passes no promotion.
        if (outer.holder.sku != null && promotion != null) {
            // The event value is "0" for promotion type 1 and "1" for any other type.
            CartUtils.trackClick(outer.holder.mContext, "Shopcart_PlusChangeWindow",
                    promotion.type == 1 ? "0" : "1", outer.holder.mContext, "");
            CartSkuGiftSummary skuGift = new CartSkuGiftSummary(outer.holder.sku.getSkuId(),
                    outer.holder.sku.getNum());
            skuGift.jBeanPromotionId = promotion.id;
            ArrayList<CartSkuGiftSummary> skuGiftList = new ArrayList<>();
            skuGiftList.add(skuGift);
            // Each call gets exactly one non-null list, chosen by whether the holder has a suit.
            if (outer.holder.suit == null) {
                if (outer.holder.mContext instanceof IMyActivity) {
                    ((CartSkuHolderViewModel) outer.holder.getViewModel()).batchChangePromotion((IMyActivity) outer.holder.mContext, skuGiftList, null, outer.holder.getLoadingRootLayout());
                }
            } else {
                CartPackGiftSummary packGift = new CartPackGiftSummary(outer.holder.suit.getPackId(),
                        outer.holder.suit.getNum(), skuGiftList, outer.holder.suit.getsType());
                ArrayList<CartPackGiftSummary> packGiftList = new ArrayList<>();
                packGiftList.add(packGift);
                if (outer.holder.mContext instanceof IMyActivity) {
                    ((CartSkuHolderViewModel) outer.holder.getViewModel()).batchChangePromotion((IMyActivity) outer.holder.mContext, null, packGiftList, outer.holder.getLoadingRootLayout());
                }
            }
            // The locate entity is stored only when the cart view model exists; otherwise it is
            // built and dropped.
            if (ShopCartViewModel.isSalesTab) {
                CartLocateEntity locateEntity = new CartLocateEntity("", outer.holder.sku.getSkuId(),
                        2);
                if (outer.holder.getCartViewModel() != null) {
                    outer.holder.getCartViewModel().needLocateFloor = (locateEntity);
                }
            }
        }
    }
}
