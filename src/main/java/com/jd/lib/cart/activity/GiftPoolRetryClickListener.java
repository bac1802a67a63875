/*
 * Retry handler for the gift pool fragment that asks the presenter to load the gift view again,
 * using the stored promo id and the root view.
 */
package com.jd.lib.cart.activity;

import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.cart.presenter.GiftPoolPresenter;

final class GiftPoolRetryClickListener implements View.OnClickListener {
    final GiftPoolFragment fragment;

    GiftPoolRetryClickListener(GiftPoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only pages opened from the shopping cart retry. Other sources, a missing presenter, or a
        // root that is not a ViewGroup make the click a no-op.
        if(fragment.pageSource==GiftPoolFragment.SOURCE_FROM_SHOPPING_CART){
            if (fragment.rootView != null && fragment.getPresenter() != null
                    && fragment.rootView instanceof ViewGroup) {
                ((GiftPoolPresenter) fragment.getPresenter()).showGiftView(fragment.thisActivity, fragment.giftPoolPromoId, (ViewGroup) fragment.rootView);
            }
        }
    }
}
