/*
 * Follows the cart-info live data and passes every value, null included, to handleInfoLiveData.
 */
package com.jd.lib.cart;

import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.CartResponseInfoValue;

final class InfoObserver implements Observer<CartResponseInfoValue> {
    final JDShoppingCartFragment fragment;

    InfoObserver(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CartResponseInfoValue value) {
        fragment.handleInfoLiveData(value);
    }
}
