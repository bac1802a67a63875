/*
 * The OK button of the preferential detail dialog only dismisses that dialog. It sends no click
 * data and changes no controller state.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

/** "OK" closes the preferential detail dialog. */
final class PreferentialDetailDialogClickListener implements View.OnClickListener {
    final CartFootViewController controller;
    final JDDialog dialog;

    PreferentialDetailDialogClickListener(CartFootViewController controller, JDDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
