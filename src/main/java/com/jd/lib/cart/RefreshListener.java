package com.jd.lib.cart;

import com.jd.lib.cart.core.ui.PullToRefreshPinnedRecycleView;
import com.jd.lib.cart.model.ShopCartViewModel;

/** Pulling the list down loads the cart again, as entering the screen does. */
final class RefreshListener implements PullToRefreshPinnedRecycleView.OnRefreshListener {
    final JDShoppingCartFragment fragment;

    RefreshListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        if (viewModel != null) {
            viewModel.syncCartData(10);
        }
    }
}
