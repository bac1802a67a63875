package com.jd.lib.cart;

import android.view.ViewTreeObserver;

/**
 * Runs once, on the first layout after a configuration change, and tells the visible rows about
 * the change.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final JDShoppingCartFragment fragment;

    GlobalLayoutListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.recyclerView != null) {
            fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        fragment.checkViewHolderConfigurationChanged();
        fragment.setScrollToTopViewLocation();
    }
}
