/*
 * Back button of the mixed-cart settlement dialog: it reports the click and closes the dialog, and
 * settlement does not start.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.ui.JDDialog;

/** "Back to cart" in the mixed-cart settlement dialog. */
final class MixAccountDialogLeftClickListener implements View.OnClickListener {
    final CartFootViewController controller;
    final JDDialog dialog;

    MixAccountDialogLeftClickListener(CartFootViewController controller, JDDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both the context argument and the page argument of the click data are the activity.
        CartJumpUtils.sendClickData(controller.activity, "ShopcartPopup_Back", "", controller.activity, "");
        dialog.dismiss();
    }
}
