/*
 * Retry handler for the no-data tip. Each click asks the dialog's presenter to load the coupon
 * data again through initData.
 */
package com.jd.lib.cart.coupon2;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final CouponCombineOrderDialog dialog;

    RetryClickListener(CouponCombineOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.getPresenter().initData();
    }
}
