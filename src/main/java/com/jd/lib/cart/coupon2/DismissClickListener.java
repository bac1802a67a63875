/*
 * Click handler for the cancel button of the tip dialog built by
 * CouponCombineOrderDialog.showTipDialog. It only dismisses that tip dialog, leaving the coupon
 * list open.
 */
package com.jd.lib.cart.coupon2;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

final class DismissClickListener implements View.OnClickListener {

    final CouponCombineOrderDialog owner;
    final JDDialog dialog;

    DismissClickListener(CouponCombineOrderDialog owner, JDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
