/*
 * Click handler that opens the detail page of a service SKU. It records a view click event tagged
 * "skuId_groupName" for the main SKU. It then calls jumpToProductDetail with the service SKU, both
 * flags false and the value 4.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseSku;

class ServiceSkuViewListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku sku;
    final String groupName;
    final CartResponseSku serviceSku;

    ServiceSkuViewListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, String str, CartResponseSku cartResponseSku2) {
        this.holder = cartExtraInfoItemViewHolder;
        this.sku = cartResponseSku;
        this.groupName = str;
        this.serviceSku = cartResponseSku2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.sku.getSkuId());
        sb.append("_");
        sb.append(this.groupName);
        CartUtils.sendClickData(this.holder.mContext, "Shopcart_Service_View", sb.toString(), this.holder.mContext, "");
        // The tracked id belongs to the main SKU while the page opened is for serviceSku, so the
        // two ids can differ.
        this.holder.jumpToProductDetail(this.serviceSku, false, false, 4);
    }
}
