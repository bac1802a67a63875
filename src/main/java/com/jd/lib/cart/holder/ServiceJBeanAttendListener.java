/*
 * Click handler for joining a JBean promotion on a cart SKU. Unless the holder reports a repeated
 * click, it records a modify click event with the attend label. It then passes the suit, SKU and
 * promotion to onAttendJBeanPromotion.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

class ServiceJBeanAttendListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku skuItem;
    final String groupName;
    final CartResponseSuit suitItem;
    final CartPromotion jBeanPromotion;

    ServiceJBeanAttendListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, String str, CartResponseSuit cartResponseSuit, CartPromotion cartPromotion) {
        this.holder = cartExtraInfoItemViewHolder;
        this.skuItem = cartResponseSku;
        this.groupName = str;
        this.suitItem = cartResponseSuit;
        this.jBeanPromotion = cartPromotion;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A repeated click returns before both tracking and the attend call, so neither runs for
        // it.
        if (this.holder.isRepeatClick()) {
            return;
        }
        // For example, SKU 100 in group "Beans" yields "100_Beans_参加".
        StringBuilder sb = new StringBuilder();
        sb.append(this.skuItem.getSkuId());
        sb.append("_");
        sb.append(this.groupName);
        sb.append("_");
        sb.append("参加");
        CartUtils.sendClickData(this.holder.mContext, "Shopcart_Service_Modify", sb.toString(), this.holder.mContext, "");
        this.holder.onAttendJBeanPromotion(this.suitItem, this.skuItem, this.jBeanPromotion);
    }
}
