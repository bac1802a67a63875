/*
 * Handles the dialog's right button. It closes the dialog and then passes the controller and the
 * dialog's account view to CartFootViewController.onAccountDialogConfirm, which reads the checked
 * option from that view.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.ui.MixAccountDlgViewNew;
import com.weltetia.common.ui.JDDialog;

/** Settles the option checked in the split-settlement dialog. */
final class AccountDialogRightClickListener implements View.OnClickListener {
    final CartFootViewController controller;
    final JDDialog dialog;
    final MixAccountDlgViewNew view;

    AccountDialogRightClickListener(CartFootViewController controller, JDDialog dialog, MixAccountDlgViewNew view) {
        this.controller = controller;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the confirm call, so the dialog is already closed when settlement
        // starts. As with any dismiss, the cancel listener does not run.
        dialog.dismiss();
        CartFootViewController.onAccountDialogConfirm(controller, view);
    }
}
