package com.jd.lib.cart;

import com.jd.lib.cart.model.ShopCartViewModel;

/** Shows the promotion-limit tip of the row the last count change was made on. */
final class PendingOperateRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    PendingOperateRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        if (viewModel == null || !fragment.isAdded()) {
            return;
        }
        viewModel.checkShowPromotionLimitTip(viewModel.operateSkuId);
    }
}
