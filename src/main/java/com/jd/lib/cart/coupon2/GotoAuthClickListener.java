/*
 * Handles the confirm button of the tip dialog built in showTipDialog. It opens message, which
 * showTipDialog fills with its uri, on the owner's activity through CartUtils.openUrl, then
 * dismisses the tip dialog.
 */
package com.jd.lib.cart.coupon2;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.ui.JDDialog;

final class GotoAuthClickListener implements View.OnClickListener {

    final CouponCombineOrderDialog owner;
    final String message;
    final JDDialog dialog;

    GotoAuthClickListener(CouponCombineOrderDialog owner, String message, JDDialog dialog) {
        this.owner = owner;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CartUtils.openUrl(owner.activity, message);
        dialog.dismiss();
    }
}
