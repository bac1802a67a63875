/*
 * Click handler that deletes a service SKU attached to a cart product. After recording a modify
 * click event, it marks the product SKU with delete category "2" and puts the one service SKU id
 * in its fs SKU id list. It then deletes either the product alone through deleteProduct, or, when
 * a suit is given, that suit with the SKU added through deleteItems.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.engine.entity.CartExtraInfoItemViewEntity;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

class ServiceSkuDeleteListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku cartResponseSku;
    final CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity;
    final CartResponseSku fsSku;
    final CartResponseSuit finalSuit;

    ServiceSkuDeleteListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity, CartResponseSku cartResponseSku2, CartResponseSuit cartResponseSuit) {
        this.holder = cartExtraInfoItemViewHolder;
        this.cartResponseSku = cartResponseSku;
        this.cartExtraInfoItemViewEntity = cartExtraInfoItemViewEntity;
        this.fsSku = cartResponseSku2;
        this.finalSuit = cartResponseSuit;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.cartResponseSku.getSkuId());
        sb.append("_");
        sb.append(this.cartExtraInfoItemViewEntity.groupName);
        sb.append("_");
        sb.append("删除");
        CartUtils.sendClickData(this.holder.mContext, "Shopcart_Service_Modify", sb.toString(), this.holder.mContext, "");
        // The category and id list are written onto the SKU object itself before it reaches the
        // interactor, so they stay on that object after the click.
        this.cartResponseSku.setDelCategory("2");
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(this.fsSku.getSkuId());
        this.cartResponseSku.setFsSkuIds(arrayList);
        if (this.finalSuit == null) {
            // With no IMyActivity context or no interactor, nothing is sent, although the category
            // and id list have already been set.
            if ((this.holder.mContext instanceof IMyActivity) && this.holder.shopCartInteractor != null) {
                this.holder.shopCartInteractor.deleteProduct((IMyActivity) this.holder.mContext, this.cartResponseSku, this.holder.getLoadingRootLayout());
                return;
            }
            return;
        }
        // The SKU is added into the suit object. The one-suit list is then passed to deleteItems
        // as its third argument, with the second argument null.
        this.finalSuit.addSku(this.cartResponseSku);
        ArrayList<CartResponseSuit> arrayList2 = new ArrayList<>();
        arrayList2.add(this.finalSuit);
        if ((this.holder.mContext instanceof IMyActivity) && this.holder.shopCartInteractor != null) {
            this.holder.shopCartInteractor.deleteItems((IMyActivity) this.holder.mContext, null, arrayList2, this.holder.getLoadingRootLayout());
        }
    }
}
