/*
 * Follows the empty-page live data and shows the empty cart, with or without recommendations.
 */
package com.jd.lib.cart;

import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.CartEmptyPageValue;

final class EmptyObserver implements Observer<CartEmptyPageValue> {
    final JDShoppingCartFragment fragment;

    EmptyObserver(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CartEmptyPageValue value) {
        // A value without a uniformResult is ignored.
        if (value == null || value.uniformResult == null) {
            return;
        }
        fragment.showCartEmptyView(value.isRecommendVisible, value.uniformResult);
    }
}
