/*
 * Click listener whose only effect is to dismiss the dialog it was built with, so each instance
 * belongs to one dialog.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final JDDialog dialog;

    DismissDialogClickListener(CartExtraViewHolder holder, JDDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
