package com.jd.lib.cart.viewcontroller;

import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.CartEmptySubCartEntryValue;

/**
 * The sub-cart counts changed: the tab row is measured again, since the sub-cart entry beside the
 * tabs takes its width from its text.
 */
final class HeadSubCartEntryObserver implements Observer<CartEmptySubCartEntryValue> {
    final CartHeadViewController controller;

    HeadSubCartEntryObserver(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(CartEmptySubCartEntryValue value) {
        controller.refreshTabs();
    }
}
