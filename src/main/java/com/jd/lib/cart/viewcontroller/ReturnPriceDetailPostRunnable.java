package com.jd.lib.cart.viewcontroller;

import android.view.View;

/** Shows the "detail" entry once the reduction text is laid out, while that text is shown. */
final class ReturnPriceDetailPostRunnable implements Runnable {
    final CartFootViewController controller;

    ReturnPriceDetailPostRunnable(CartFootViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.returnPriceDetailIcon == null || controller.returnPriceText == null) {
            return;
        }
        controller.returnPriceDetailIcon.setVisibility(controller.returnPriceText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
