package com.jd.lib.cart;

import com.jd.lib.cart.model.ShopCartViewModel;

/**
 * The user left the request queue: the request will not answer, so loading ends and the rows are
 * drawn again from the data they had.
 */
final class QueueCancelRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    QueueCancelRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        if (viewModel != null) {
            viewModel.isLoadingData = false;
        }
        fragment.refreshAdapter();
    }
}
