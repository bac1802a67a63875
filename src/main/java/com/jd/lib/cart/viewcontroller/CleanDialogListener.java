package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.dialog.CartCleanDialog;
import com.weltetia.common.cart.clean.entity.CartClearResponse;

/** After the fast-clean dialog the cart is synced again, whatever it removed. */
final class CleanDialogListener implements CartCleanDialog.CartClearCallback {
    final CartFootViewController controller;

    CleanDialogListener(CartFootViewController controller) {
        this.controller = controller;
    }

    @Override
    public void dissmiss(int clearType, CartClearResponse response) {
        controller.shopCartVM.syncCartData(15);
    }
}
