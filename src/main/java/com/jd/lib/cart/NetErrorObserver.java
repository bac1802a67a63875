/*
 * Follows the network-error live data and shows the error view with the message.
 */
package com.jd.lib.cart;

import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.NetErrorValue;

final class NetErrorObserver implements Observer<NetErrorValue> {
    final JDShoppingCartFragment fragment;

    NetErrorObserver(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(NetErrorValue value) {
        // A value without a uniformResult is ignored.
        if (value == null || value.uniformResult == null) {
            return;
        }
        fragment.showCartErrorView(value.errorMessage, value.uniformResult);
    }
}
