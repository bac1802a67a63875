/*
 * When posted, it shows the prescription-drug list guide, creating the dialog on first use.
 */
package com.jd.lib.cart;

import com.jd.lib.cart.dialog.CartDrugListGuideDialog;

/** Shows the prescription-drug list guide, once at a time. */
final class DrugGuideRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    DrugGuideRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.thisActivity == null || fragment.thisActivity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        // The dialog is kept on the fragment, so later runs reuse the same instance.
        if (fragment.mCartDrugListGuideDialog == null) {
            fragment.mCartDrugListGuideDialog = new CartDrugListGuideDialog(fragment.thisActivity);
        }
        // Without this check, a second run while the guide is open would call show again.
        if (!fragment.mCartDrugListGuideDialog.isShowing()) {
            fragment.mCartDrugListGuideDialog.show();
        }
    }
}
