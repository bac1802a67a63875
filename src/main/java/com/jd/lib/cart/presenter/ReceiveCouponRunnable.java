package com.jd.lib.cart.presenter;

import com.weltetia.common.entity.cart.CartCouponEntry;

/**
 * Receives a shop coupon once the user is signed in (run by the login gate); the answer comes
 * back as a "cartReceiveCoupon..." event with the row's position.
 */
final class ReceiveCouponRunnable implements Runnable {

    final CartCouponCombineOrderPresenter presenter;
    final CartCouponEntry couponEntry;
    final int position;

    ReceiveCouponRunnable(CartCouponCombineOrderPresenter presenter, CartCouponEntry couponEntry, int position) {
        this.presenter = presenter;
        this.couponEntry = couponEntry;
        this.position = position;
    }

    @Override
    public void run() {
        if (presenter.dialogHelper != null && presenter.view != null && presenter.view.getActivity() != null) {
            presenter.dialogHelper.receiveCoupon(presenter.view.getActivity(), couponEntry, position);
        }
    }
}
