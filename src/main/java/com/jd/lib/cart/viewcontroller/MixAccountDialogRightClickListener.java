/*
 * Confirm button of the mixed-cart settlement dialog. The dialog's view is held so the controller
 * can read the checked option from it.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.ui.MixAccountDlgView;
import com.weltetia.common.ui.JDDialog;

/** Settles the option checked in the mixed-cart settlement dialog. */
final class MixAccountDialogRightClickListener implements View.OnClickListener {
    final CartFootViewController controller;
    final JDDialog dialog;
    final MixAccountDlgView view;

    MixAccountDialogRightClickListener(CartFootViewController controller, JDDialog dialog, MixAccountDlgView view) {
        this.controller = controller;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, then the confirm reads its choice from the held view
        // rather than from the dialog.
        dialog.dismiss();
        CartFootViewController.onMixAccountDialogConfirm(controller, view);
    }
}
