package com.jd.lib.cart;

import com.jd.lib.cart.coupon2.CouponCombineOrderDialog;
import com.jd.lib.cart.model.ShopCartViewModel;

/**
 * Listens to the shop coupon dialog: coupons received there change the cart's prices, so the cart
 * is synced again when the dialog closes after a change. A jump to a home-delivery page is
 * remembered so that onResume tells the dialog the user came back.
 */
final class CartCouponCallbackImpl implements CouponCombineOrderDialog.CouponDialogListener {
    final JDShoppingCartFragment fragment;

    CartCouponCallbackImpl(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        if (viewModel != null) {
            viewModel.syncCartData(15);
        }
    }

    @Override
    public void onResult(boolean isJump) {
        // Every dismissal reports false after a jump, which must not clear the jump.
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        if (isJump && viewModel != null) {
            viewModel.isCouponDlgJumpToDaojia = true;
        }
    }
}
