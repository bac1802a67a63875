package com.jd.lib.cart.viewcontroller;

import androidx.lifecycle.Observer;

import com.jd.lib.cart.engine.data.TabMenuValue;

/** New tab menus rebuild the tab row; an empty or missing menu hides it. */
final class HeadTabMenuObserver implements Observer<TabMenuValue> {
    final CartHeadViewController controller;

    HeadTabMenuObserver(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(TabMenuValue value) {
        controller.updateTabMenu(value);
    }
}
