/*
 * Click handler that cancels a JBean promotion on a cart SKU by sending a gift summary whose
 * jBeanPromotionId is -1. It ignores repeated clicks and a null SKU, then records a modify click
 * event with the cancel label. The summary goes through batchChangePromotion, either directly as
 * the SKU list or, when a suit is given, wrapped in a pack summary for that suit.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

class ServiceSuitCancelListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku skuItem;
    final String groupName;
    final CartResponseSuit suitItem;

    ServiceSuitCancelListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, String str, CartResponseSuit cartResponseSuit) {
        this.holder = cartExtraInfoItemViewHolder;
        this.skuItem = cartResponseSku;
        this.groupName = str;
        this.suitItem = cartResponseSuit;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The null check also guards the getSkuId call below, so a missing SKU produces neither an
        // event nor a request.
        if (this.holder.isRepeatClick() || this.skuItem == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.skuItem.getSkuId());
        sb.append("_");
        sb.append(this.groupName);
        sb.append("_");
        sb.append("取消");
        CartUtils.sendClickData(this.holder.mContext, "Shopcart_Service_Modify", sb.toString(), this.holder.mContext, "");
        // Unlike the gift add handlers, this summary has no gift SKU id and carries only the SKU
        // id and current quantity.
        CartSkuGiftSummary cartSkuGiftSummary = new CartSkuGiftSummary(this.skuItem.getSkuId(), Integer.valueOf(this.skuItem.getNum()));
        cartSkuGiftSummary.jBeanPromotionId = -1L;
        ArrayList<CartSkuGiftSummary> arrayList = new ArrayList<>();
        arrayList.add(cartSkuGiftSummary);
        if (this.suitItem == null) {
            if ((this.holder.mContext instanceof IMyActivity) && this.holder.shopCartInteractor != null) {
                this.holder.shopCartInteractor.batchChangePromotion((IMyActivity) this.holder.mContext, arrayList, null, this.holder.getLoadingRootLayout());
                return;
            }
            return;
        }
        // The pack summary takes the suit's pack id, quantity and sType. It is sent as the pack
        // list with the SKU list null, the reverse of the no-suit branch.
        CartPackGiftSummary cartPackGiftSummary = new CartPackGiftSummary(this.suitItem.getPackId(), this.suitItem.getNum(), arrayList, this.suitItem.getsType());
        ArrayList<CartPackGiftSummary> arrayList2 = new ArrayList<>();
        arrayList2.add(cartPackGiftSummary);
        if ((this.holder.mContext instanceof IMyActivity) && this.holder.shopCartInteractor != null) {
            this.holder.shopCartInteractor.batchChangePromotion((IMyActivity) this.holder.mContext, null, arrayList2, this.holder.getLoadingRootLayout());
        }
    }
}
