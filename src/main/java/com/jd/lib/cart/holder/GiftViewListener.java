/*
 * Click handler that opens the product detail page for a gift. It records a view click event
 * tagged with the SKU id and the entity's group name. It then calls the holder's
 * jumpToProductDetail for the gift item, with both flags false and the value 4.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.engine.entity.CartExtraInfoItemViewEntity;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;

class GiftViewListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku skuItem;
    final CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity;
    final CartResponseGift giftItem;

    GiftViewListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity, CartResponseGift cartResponseGift) {
        this.holder = cartExtraInfoItemViewHolder;
        this.skuItem = cartResponseSku;
        this.cartExtraInfoItemViewEntity = cartExtraInfoItemViewEntity;
        this.giftItem = cartResponseGift;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // This event parameter has no action suffix. For example, SKU id 100 in group "Gift" gives
        // "100_Gift".
        StringBuilder sb = new StringBuilder();
        sb.append(this.skuItem.getSkuId());
        sb.append("_");
        sb.append(this.cartExtraInfoItemViewEntity.groupName);
        CartUtils.sendClickData(this.holder.mContext, "Shopcart_Service_View", sb.toString(), this.holder.mContext, "");
        this.holder.jumpToProductDetail(this.giftItem, false, false, 4);
    }
}
