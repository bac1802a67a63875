/*
 * Opens a FirstPurchaseDialog for url on the fragment's activity. The dialog is kept in the
 * fragment's firstPurchaseDialog field, so a later run can find it.
 */
package com.jd.lib.cart;

import com.jd.lib.cart.dialog.FirstPurchaseDialog;

/** Shows the first-purchase popup page at url. */
final class XViewRunnable implements Runnable {
    final JDShoppingCartFragment fragment;
    final String url;

    XViewRunnable(JDShoppingCartFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        // A run that arrives after the activity is finishing, or after the fragment is detached,
        // does nothing.
        if (fragment.thisActivity == null || fragment.thisActivity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        // Only one dialog shows at a time: while the last one is still showing, the run is dropped
        // rather than stacking a second.
        if (fragment.firstPurchaseDialog != null && fragment.firstPurchaseDialog.isShowing()) {
            return;
        }
        fragment.firstPurchaseDialog = new FirstPurchaseDialog(fragment.thisActivity, url);
        fragment.firstPurchaseDialog.show();
    }
}
