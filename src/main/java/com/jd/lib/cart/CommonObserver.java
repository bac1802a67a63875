package com.jd.lib.cart;

import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.entity.CartCommonEntity;

/** The result of binding an egg coupon opens the egg coupon dialog. */
final class CommonObserver implements Observer<CartCommonEntity> {
    final JDShoppingCartFragment fragment;

    CommonObserver(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CartCommonEntity entity) {
        if (entity != null && entity.type == CartCommonEntity.EGG_RECEIVE) {
            fragment.showEggCouponDialog(entity);
        }
    }
}
