/*
 * Keeps the dialog given at construction and dismisses it on each click; with a null dialog,
 * clicks do nothing.
 */
package com.jd.lib.cart.utils;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

/** The order-count limit dialog's button: closes the dialog. */
public class OrderNumLimitDialogListener implements View.OnClickListener {
    private final JDDialog dialog;

    public OrderNumLimitDialogListener(JDDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
