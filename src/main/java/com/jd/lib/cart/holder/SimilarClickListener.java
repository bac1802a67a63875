/*
 * Handles the similar-items button on a no-stock SKU row: it reports the tap, then opens either
 * the similar recommendation page or the product detail of the same-kind SKU.
 */
package com.jd.lib.cart.holder;

import android.text.TextUtils;
import android.view.View;

import com.weltetia.common.cart.CartCommonUtil;
import com.jd.lib.cart.utils.CartSkuUtil;
import com.weltetia.common.entity.cart.CartResponseSku;

class SimilarClickListener implements View.OnClickListener {
    final CartSkuGiftInLandHolder holder;
    final CartResponseSku skuItem;

    SimilarClickListener(CartSkuGiftInLandHolder holder, CartResponseSku skuItem) {
        this.holder = holder;
        this.skuItem = skuItem;
    }

    @Override
    public void onClick(View v) {
        if (holder.isRepeatClick()) {
            return;
        }
        // The event label is the SKU id, an underscore, then 1 if a same-kind id exists or 0 if
        // not; for example, SKU 123 without one gives 123_0.
        StringBuilder sb = new StringBuilder("");
        sb.append(skuItem.getSkuId());
        sb.append("_");
        sb.append(TextUtils.isEmpty(skuItem.getSamePopSkuId()) ? 0 : 1);
        CartSkuUtil.sendClickData(holder.mContext, "Shopcart_SimilarView", sb.toString(), holder.mContext, "");
        // Without a cart fragment nothing opens, even when a same-kind id is present.
        if (null != holder.getCartFragment()) {
            if (TextUtils.isEmpty(skuItem.getSamePopSkuId())) {
                holder.getCartFragment().jumpToSimilarRecommendation(skuItem);
            } else {
                CartCommonUtil.toProductDetail(holder.mContext, skuItem.getSamePopSkuId());
            }
        }
    }
}
