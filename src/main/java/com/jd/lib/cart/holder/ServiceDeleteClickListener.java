/*
 * Click handler that removes a selected service from a cart SKU. It asks the holder to
 * deleteService for the SKU, suit and selected service, with null as the second argument. It then
 * records a modify click event tagged with the SKU id, group name and delete label.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.frame.IMyActivity;

class ServiceDeleteClickListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku sku;
    final CartResponseSuit suit;
    final CartResponseServiceSelected serviceSelect;
    final String groupName;

    ServiceDeleteClickListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, CartResponseSuit cartResponseSuit, CartResponseServiceSelected cartResponseServiceSelected, String str) {
        this.holder = cartExtraInfoItemViewHolder;
        this.sku = cartResponseSku;
        this.suit = cartResponseSuit;
        this.serviceSelect = cartResponseServiceSelected;
        this.groupName = str;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Deletion is requested first and tracking second, the reverse of the order in the gift
        // delete handler.
        this.holder.deleteService((IMyActivity) this.holder.mContext, null, this.sku, this.suit, this.serviceSelect);
        StringBuilder sb = new StringBuilder();
        // For example, SKU 100 in group "Service" yields "100_Service_删除".
        sb.append(this.sku.getSkuId());
        sb.append("_");
        sb.append(this.groupName);
        sb.append("_");
        sb.append("删除");
        CartUtils.sendClickData(this.holder.mContext, "Shopcart_Service_Modify", sb.toString(), this.holder.mContext, "");
    }
}
