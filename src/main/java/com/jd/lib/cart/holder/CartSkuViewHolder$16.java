/*
 * On long press outside edit mode, records this holder's position as the shared mask position and
 * builds a fresh mask layout for the holder. It shows the mask, using mode 2 when the captured sku
 * has no stock. Each showing sends a follow exposure event keyed by the holder's sku id. With no
 * view model, or in edit mode, nothing happens, but the press is still consumed.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartMaskLayout;
import com.weltetia.common.entity.cart.CartResponseSku;

class CartSkuViewHolder$16 implements View.OnLongClickListener {
    final CartSkuViewHolder this$0;
    final CartResponseSku val$crs;

    CartSkuViewHolder$16(CartSkuViewHolder holder, CartResponseSku crs) {
        this.this$0 = holder;
        this.val$crs = crs;
    }

    @Override
    public boolean onLongClick(View view) {
        ShopCartViewModel shopCartViewModel = this.this$0.getCartViewModel();
        if(shopCartViewModel != null && !shopCartViewModel.isEditStatus){
            CartExposureState.maskPosition = this.this$0.position;
            // Replacing the mask drops any earlier instance, so the observer's hide call reaches
            // only the newest one.
            this.this$0.cartMaskLayout = null;
            this.this$0.cartMaskLayout = new CartMaskLayout(this.this$0);
            this.this$0.cartMaskLayout.initMaskLayout(this.this$0.mContext);
            if (this.this$0.isNoStock(this.val$crs)) {
                this.this$0.cartMaskLayout.showMaskLayout(true, 2);
                if (this.this$0.sku != null) {
                    StringBuilder builder = new StringBuilder();
                    // Stock is checked on the captured sku for the mask but on the holder sku for
                    // the suffix. For id 123 this gives "123_0" when out of stock, else
                    // "123_NULL".
                    builder.append(this.this$0.sku.getSkuId()).append(this.this$0.isNoStock(this.this$0.sku) ? "_0" : "_NULL");
                    CartUtils.sendExposureData(this.this$0.mContext, "Shopcart_FollowExpo", builder.toString(), this.this$0.mContext, "");
                }
            } else {
                this.this$0.cartMaskLayout.showMaskLayout(true);
                StringBuilder builder = new StringBuilder();
                builder.append(this.this$0.sku.getSkuId()).append("_NULL");
                CartUtils.sendExposureData(this.this$0.mContext, "Shopcart_FollowExpo", builder.toString(), this.this$0.mContext, "");
            }
        }

        return true;
    }
}
