/*
 * Head row that hands its binding to a CartHeaderHolderViewModel, which CartHolder builds from
 * getViewModelClass with the manager key.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;

import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.model.CartHeaderHolderViewModel;

/**
 * First row of the list: a blank head above the cart's rows.
 */
public class CartHeaderHolder extends CartHolder<CartHeaderHolderViewModel, CartNavigator> {

    public CartHeaderHolder(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        // super applies theme and text size first; the view model then gets the row value and
        // position.
        getViewModel().handleData(data, position);
    }

    @Override
    protected CartNavigator createNavigator() {
        // The navigator is bound to this row's page through the manager key.
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartHeaderHolderViewModel> getViewModelClass() {
        return CartHeaderHolderViewModel.class;
    }
}
