package com.jd.lib.cart.coupon;

import android.view.View;

/**
 * The right arrow of a PLUS coupon: opens or closes the row's details.
 */
final class DefaultArrowListener implements View.OnClickListener {

    final CouponCombineOrderAdapter.CouponItemHolder holder;

    DefaultArrowListener(CouponCombineOrderAdapter.CouponItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemArrowClick(holder.getLayoutPosition());
        }
    }
}
