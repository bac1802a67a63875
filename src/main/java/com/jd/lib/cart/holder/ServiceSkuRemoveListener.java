/*
 * Click handler that deletes a cart SKU as a whole. It records a modify click event with the
 * delete label and sets the SKU's delete category to "1". It then asks
 * shopCartInteractor.deleteProduct to remove the SKU, using the holder's loading layout.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.engine.entity.CartExtraInfoItemViewEntity;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.frame.IMyActivity;

class ServiceSkuRemoveListener implements View.OnClickListener {
    final CartExtraInfoItemViewHolder holder;
    final CartResponseSku cartResponseSku;
    final CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity;

    ServiceSkuRemoveListener(CartExtraInfoItemViewHolder cartExtraInfoItemViewHolder, CartResponseSku cartResponseSku, CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        this.holder = cartExtraInfoItemViewHolder;
        this.cartResponseSku = cartResponseSku;
        this.cartExtraInfoItemViewEntity = cartExtraInfoItemViewEntity;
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
        // Unlike the service-SKU delete handler, which sets "2" and an fs SKU id list, this path
        // sets only category "1".
        this.cartResponseSku.setDelCategory("1");
        // When the context is not an IMyActivity or no interactor exists, the category is still
        // set but no request is made.
        if ((this.holder.mContext instanceof IMyActivity) && this.holder.shopCartInteractor != null) {
            this.holder.shopCartInteractor.deleteProduct((IMyActivity) this.holder.mContext, this.cartResponseSku, this.holder.getLoadingRootLayout());
        }
    }
}
