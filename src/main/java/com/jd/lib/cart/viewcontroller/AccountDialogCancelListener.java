/*
 * Reports the ShopcartPopup_Close click event when the split-settlement dialog is cancelled. The
 * event carries the settlement type as JSON and uses the controller's activity for the
 * CartJumpUtils call.
 */
package com.jd.lib.cart.viewcontroller;

import android.content.DialogInterface;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartBalanceInfo;

/** The split-settlement dialog closed without a choice (back key or a tap outside). */
final class AccountDialogCancelListener implements DialogInterface.OnCancelListener {
    final CartFootViewController controller;
    final CartBalanceInfo balanceInfo;

    AccountDialogCancelListener(CartFootViewController controller, CartBalanceInfo balanceInfo) {
        this.controller = controller;
        this.balanceInfo = balanceInfo;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        JDJSONObject obj = new JDJSONObject();
        // A null balanceInfo sends an empty type rather than failing, so the event is still
        // reported.
        obj.put("type", balanceInfo == null ? "" : balanceInfo.accountType);
        CartJumpUtils.sendClickDataWithJson(controller.activity, "ShopcartPopup_Close", controller.activity, obj.toString());
    }
}
