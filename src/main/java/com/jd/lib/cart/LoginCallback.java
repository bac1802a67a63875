/*
 * The sign-in listener reloads the cart with a sync after a successful login.
 */
package com.jd.lib.cart;

import com.jd.lib.cart.model.ShopCartViewModel;
import com.weltetia.common.deeplinkhelper.DeepLinkLoginHelper;

/** After a sign-in the user's own cart is loaded. */
final class LoginCallback implements DeepLinkLoginHelper.OnLoginListener {
    final JDShoppingCartFragment fragment;

    LoginCallback(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String userName) {
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        // A fragment that is no longer added does not sync.
        if (viewModel != null && fragment.isAdded()) {
            // The sync uses code 15, as after the coupon dialog and the egg, not the 10 of
            // pull-to-refresh.
            viewModel.syncCartData(15);
        }
    }
}
