package com.jd.lib.cart;

import com.jd.lib.cart.utils.CartJumpUtils;

/**
 * After an item from the recommendations went into the cart, tells the user at the top of the
 * screen that a refresh shows it.
 */
final class AddCartTipRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    AddCartTipRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.thisActivity == null || !fragment.isAdded()) {
            return;
        }
        fragment.showTopToast(CartJumpUtils.getTextInfoWithDefaultValue("remindRefreshCart",
                fragment.thisActivity.getString(R.string.lib_cart_recommendation_add_to_cart)));
    }
}
