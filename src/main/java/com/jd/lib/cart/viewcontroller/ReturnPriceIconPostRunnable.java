package com.jd.lib.cart.viewcontroller;

import android.view.View;

/** Shows the "?" icon once the reduction text is laid out, while that text is shown. */
final class ReturnPriceIconPostRunnable implements Runnable {
    final CartFootViewController controller;

    ReturnPriceIconPostRunnable(CartFootViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.returnPriceIcon == null || controller.returnPriceText == null) {
            return;
        }
        controller.returnPriceIcon.setVisibility(controller.returnPriceText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
