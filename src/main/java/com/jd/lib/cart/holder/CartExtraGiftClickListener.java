/*
 * Opens product detail for one gift item when tapped, through the holder's cart fragment, passing
 * false, false, 4 unchanged; a null fragment makes the tap do nothing.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.entity.cart.CartResponseGift;

/**
 * extra视图赠品点击跳转商详
 */
class CartExtraGiftClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final CartResponseGift giftItem;

    CartExtraGiftClickListener(CartExtraViewHolder holder, CartResponseGift giftItem) {
        this.holder = holder;
        this.giftItem = giftItem;
    }

    @Override
    public void onClick(View v) {
        if(holder.getCartFragment() != null){
            holder.getCartFragment().jumpToProductDetail(giftItem,false,false,4);
        }
    }
}
