package com.jd.lib.cart;

import androidx.lifecycle.Observer;

/**
 * Before a sync result is shown, makes sure the list, the floating shop bar and the scroll-to-top
 * button are inflated. Each inflation runs at most once.
 */
final class InflateObserver implements Observer<Void> {
    final JDShoppingCartFragment fragment;

    InflateObserver(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Void nothing) {
        fragment.inflateRefreshRecyclerView();
        fragment.inflateFloatShopView();
        fragment.inflateScrollToTopView();
    }
}
