/*
 * The egg entity is fixed when the listener is built; a tap sends the click, then asks for that
 * egg's coupon.
 */
package com.jd.lib.cart;

import android.view.View;

import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.jd.lib.cart.model.ShopCartViewModel;

/** Smashing the egg asks the server for it and binds its coupon to the user. */
final class EggClickListener implements View.OnClickListener {
    final JDShoppingCartFragment fragment;
    final CartEggCouponEntity eggCouponEntity;

    EggClickListener(JDShoppingCartFragment fragment, CartEggCouponEntity eggCouponEntity) {
        this.fragment = fragment;
        this.eggCouponEntity = eggCouponEntity;
    }

    @Override
    public void onClick(View v) {
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        // isRepeatClick drops quick repeated taps, so one egg is not claimed twice.
        if (viewModel == null || fragment.isRepeatClick()) {
            return;
        }
        // postEggClick is called before eggReceiveCoupon, with no check between them.
        viewModel.postEggClick();
        viewModel.eggReceiveCoupon(eggCouponEntity);
    }
}
