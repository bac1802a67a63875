/*
 * Click handler that opens a gift-pool dialog for changing a cart item's gift. It ignores clicks
 * the holder flags as repeats and records a modify click event. It then picks the old or new pool
 * dialog from the SKU's giftPoolType, and last notifies the holder's extraInfoItemClickListener if
 * one is set.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

class GiftModifyListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku crs;
    final String groupName;
    final CartResponseSuit suitItem;
    final CartResponseSuit parentSuitItem;

    GiftModifyListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, String str, CartResponseSuit cartResponseSuit, CartResponseSuit cartResponseSuit2) {
        this.holder = cartExtraInfoItemViewHolder;
        this.crs = cartResponseSku;
        this.groupName = str;
        this.suitItem = cartResponseSuit;
        this.parentSuitItem = cartResponseSuit2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Returns before any tracking or dialog work when isRepeatClick is true, so a click the
        // holder treats as repeated produces no event and no dialog.
        if (this.holder.isRepeatClick()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.crs.getSkuId());
        sb.append("_");
        sb.append(this.groupName);
        sb.append("_");
        sb.append("修改");
        CartUtils.sendClickData(this.holder.mContext, "Shopcart_Service_Modify", sb.toString(), this.holder.mContext, "");
        // Only giftPoolType 1 selects createOldGiftsPoolDlg. Any other value, or a null SKU, takes
        // createNewGiftsPoolDlg.
        if (this.crs == null || this.crs.giftPoolType != 1) {
            this.holder.createNewGiftsPoolDlg(this.suitItem, this.crs, this.parentSuitItem);
        } else {
            this.holder.createOldGiftsPoolDlg(this.suitItem, this.crs, this.parentSuitItem);
        }
        if (this.holder.extraInfoItemClickListener != null) {
            this.holder.extraInfoItemClickListener.onAction();
        }
    }
}
