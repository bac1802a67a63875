/*
 * Only dismisses the dialog it was given, so cancelling leaves the selected rows and the cart data
 * untouched.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

/** "Cancel" / "think again" of the delete or move-to-favourites confirmation. */
final class EditDialogLeftClickListener implements View.OnClickListener {
    final CartFootViewController controller;
    final int operateType;
    final JDDialog dialog;

    EditDialogLeftClickListener(CartFootViewController controller, int operateType, JDDialog dialog) {
        this.controller = controller;
        this.operateType = operateType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
