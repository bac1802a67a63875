package com.jd.lib.cart.viewcontroller;

/** Fits the edit buttons once the edit row has been measured. */
final class AdjustCleanButtonRunnable implements Runnable {
    final CartFootViewController controller;

    AdjustCleanButtonRunnable(CartFootViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.adjustCleanButton();
    }
}
