package com.jd.lib.cart.activity;

/**
 * Closes the combine-order popup if it is still open (posted 5 s after it shows).
 */
final class PopupDismissTask implements Runnable {

    final CombineOrderActivity activity;

    PopupDismissTask(CombineOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.popupWindow != null && activity.popupWindow.isShowing() && !activity.isFinishing()) {
            activity.popupWindow.dismiss();
        }
    }
}
