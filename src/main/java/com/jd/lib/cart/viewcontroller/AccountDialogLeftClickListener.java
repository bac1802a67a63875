/*
 * Handles the dialog's left button. It sends the ShopcartPopup_Back click event with the
 * settlement type as JSON through CartJumpUtils, using the controller's activity, and then
 * dismisses the dialog.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartBalanceInfo;
import com.weltetia.common.ui.JDDialog;

/** "Back to cart" in the split-settlement dialog: reported with the settlement type, then closed. */
final class AccountDialogLeftClickListener implements View.OnClickListener {
    final CartFootViewController controller;
    final CartBalanceInfo balanceInfo;
    final JDDialog dialog;

    AccountDialogLeftClickListener(CartFootViewController controller, CartBalanceInfo balanceInfo, JDDialog dialog) {
        this.controller = controller;
        this.balanceInfo = balanceInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        JDJSONObject obj = new JDJSONObject();
        // A null balanceInfo sends an empty type, so the event still goes out.
        obj.put("type", balanceInfo == null ? "" : balanceInfo.accountType);
        CartJumpUtils.sendClickDataWithJson(controller.activity, "ShopcartPopup_Back", controller.activity, obj.toString());
        // dismiss is not a cancel, so the cancel listener does not run and ShopcartPopup_Close is
        // not also sent for this button.
        dialog.dismiss();
    }
}
