package com.jd.lib.cart;

/** Re-evaluates the bottom tips of the home shops against the rows now laid out. */
final class HomeTipsRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    HomeTipsRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mBottomTipsView == null || !fragment.isAdded()) {
            return;
        }
        // Null keeps the shops the tips view already holds.
        fragment.mBottomTipsView.updateHomeShopBottomTipsStatus(null);
    }
}
