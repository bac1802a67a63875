/*
 * Follows the egg-coupon live data: null hides eggLayout, and anything else goes to initGifLayout.
 */
package com.jd.lib.cart;

import android.view.View;

import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.entity.CartEggCouponEntity;

/** An egg coupon shows the egg; none hides it. */
final class EggObserver implements Observer<CartEggCouponEntity> {
    final JDShoppingCartFragment fragment;

    EggObserver(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CartEggCouponEntity entity) {
        // Null here means there is no egg.
        if (entity == null) {
            if (fragment.eggLayout != null) {
                fragment.eggLayout.setVisibility(View.GONE);
            }
            return;
        }
        // initGifLayout receives the entity with no further checks here.
        fragment.initGifLayout(entity);
    }
}
