package com.jd.lib.cart;

import androidx.lifecycle.Observer;

/** Each edit-mode switch lays the screen out for the new mode, read from the view model. */
final class EditChangeObserver implements Observer<Void> {
    final JDShoppingCartFragment fragment;

    EditChangeObserver(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Void nothing) {
        if (fragment.getShopCartViewModel() == null) {
            return;
        }
        if (fragment.getShopCartViewModel().isEditStatus) {
            fragment.clickEditIn();
        } else {
            fragment.clickEditOut();
        }
    }
}
