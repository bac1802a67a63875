/*
 * Click handler for deleting a gift from a cart item. It first reports a click event whose
 * parameter joins the SKU id, the group name and a fixed delete label with underscores. It then
 * passes the suit, SKU, parent suit and gift to the holder's deleteGiftDialog.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

class GiftDeleteListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku skuItem;
    final String groupName;
    final CartResponseSuit suitItem;
    final CartResponseSuit parentSuitItem;
    final CartResponseGift giftItem;

    GiftDeleteListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, String str, CartResponseSuit cartResponseSuit, CartResponseSuit cartResponseSuit2, CartResponseGift cartResponseGift) {
        this.holder = cartExtraInfoItemViewHolder;
        this.skuItem = cartResponseSku;
        this.groupName = str;
        this.suitItem = cartResponseSuit;
        this.parentSuitItem = cartResponseSuit2;
        this.giftItem = cartResponseGift;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Builds the event parameter. For example, SKU id 100 in group "Gift" gives "100_Gift_删除".
        StringBuilder sb = new StringBuilder();
        sb.append(this.skuItem.getSkuId());
        sb.append("_");
        sb.append(this.groupName);
        sb.append("_");
        sb.append("删除");
        CartUtils.sendClickData(this.holder.mContext, "Shopcart_Service_Modify", sb.toString(), this.holder.mContext, "");
        // Tracking runs before this call, so the click is recorded whatever deleteGiftDialog then
        // does.
        this.holder.deleteGiftDialog(this.suitItem, this.skuItem, this.parentSuitItem, this.giftItem);
    }
}
