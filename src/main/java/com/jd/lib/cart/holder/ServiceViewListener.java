/*
 * Click handler that opens the detail page of an attached service product. It records a view click
 * event for the main SKU with the entity's group name. It then calls jumpToProductDetail on ybSku,
 * with both flags false and the value 4.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.engine.entity.CartExtraInfoItemViewEntity;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseSku;

class ServiceViewListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku sku;
    final CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity;
    final CartResponseSku ybSku;

    ServiceViewListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity, CartResponseSku cartResponseSku2) {
        this.holder = cartExtraInfoItemViewHolder;
        this.sku = cartResponseSku;
        this.cartExtraInfoItemViewEntity = cartExtraInfoItemViewEntity;
        this.ybSku = cartResponseSku2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.sku.getSkuId());
        sb.append("_");
        sb.append(this.cartExtraInfoItemViewEntity.groupName);
        CartUtils.sendClickData(this.holder.mContext, "Shopcart_Service_View", sb.toString(), this.holder.mContext, "");
        // The event names the main SKU while the page opened is ybSku's, so an event such as
        // "100_Service" can open a different SKU's page.
        this.holder.jumpToProductDetail(this.ybSku, false, false, 4);
    }
}
