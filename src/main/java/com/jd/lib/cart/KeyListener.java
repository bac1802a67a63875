package com.jd.lib.cart;

import android.view.KeyEvent;
import android.view.View;

import com.jd.lib.cart.model.ShopCartViewModel;

/**
 * The back key first closes the open promotion detail, then leaves edit mode; only then is it left
 * to the host.
 */
final class KeyListener implements View.OnKeyListener {
    final JDShoppingCartFragment fragment;

    KeyListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (fragment.cartFootViewController != null && fragment.cartFootViewController.isAccountPromotionShown()) {
            fragment.cartFootViewController.hideAccountPromotion();
            return true;
        }
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        if (viewModel != null && viewModel.isEditStatus) {
            viewModel.isEditStatus = false;
            viewModel.clickChangeEditStatus();
            return true;
        }
        return false;
    }
}
