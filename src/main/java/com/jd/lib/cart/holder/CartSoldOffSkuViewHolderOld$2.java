package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.CartSoldOffSkuHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartMaskItemView;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

/**
 * Delete action of the long-press mask. It captures the view model taken when the long press
 * happened.
 */
class CartSoldOffSkuViewHolderOld$2 implements CartMaskItemView.OnClickListener {
    final CartSoldOffSkuViewHolderOld holder;

    final ShopCartViewModel shopCartViewModel;

    CartSoldOffSkuViewHolderOld$2(CartSoldOffSkuViewHolderOld holder, ShopCartViewModel shopCartViewModel) {
        this.holder = holder;
        this.shopCartViewModel = shopCartViewModel;
    }

    public void onClick(View v) {
        // The event is sent before the checks, so it is counted even when nothing is deleted.
        CartJumpUtils.sendClickData(holder.mContext, "Shopcart_OversellPdDelete", "", holder.mContext, "");
        if (holder.soldOffSkuValue != null && holder.soldOffSkuValue.soldOffSku != null && holder.mContext instanceof IMyActivity) {
            // Set before the delete call so the view model knows whether the removed sku has a
            // store id.
            shopCartViewModel.isOperateDaojiaSku = CartJumpUtils.hasStoreIdOnSku(holder.soldOffSkuValue.soldOffSku);
            CartSkuSummary summary = new CartSkuSummary(holder.soldOffSkuValue.soldOffSku.id, 1, holder.soldOffSkuValue.soldOffSku.storeId, holder.soldOffSkuValue.soldOffSku.skuUuid);
            ((CartSoldOffSkuHolderViewModel) holder.getViewModel()).deleteOneProduct((IMyActivity) holder.mContext, summary, holder.getLoadingRootLayout());
        }
    }
}
