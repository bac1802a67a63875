package com.jd.lib.cart.viewcontroller;

import android.view.ViewTreeObserver;

import com.jd.lib.cart.state.CartGlobalState;

/**
 * After a configuration change the reduction text is laid out anew: once, on that layout, the
 * price summary with its detail entry is set up again for the new size.
 */
final class ReturnPriceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CartFootViewController controller;

    ReturnPriceLayoutListener(CartFootViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        if (controller.returnPriceText == null) {
            return;
        }
        controller.returnPriceText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        controller.updatePriceSummary(CartGlobalState.getInstance().cartResponseInfo);
    }
}
