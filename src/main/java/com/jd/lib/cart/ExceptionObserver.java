/*
 * Follows the request-exception live data and hands the response and its result to
 * handleRequestException.
 */
package com.jd.lib.cart;

import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.CartResponseValue;

final class ExceptionObserver implements Observer<CartResponseValue> {
    final JDShoppingCartFragment fragment;

    ExceptionObserver(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CartResponseValue value) {
        // Only a value that has a response and a uniformResult is handled.
        if (value == null || value.cartResponse == null || value.uniformResult == null) {
            return;
        }
        fragment.handleRequestException(value.cartResponse, value.uniformResult);
    }
}
