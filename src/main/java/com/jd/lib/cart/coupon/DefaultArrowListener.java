package com.jd.lib.cart.coupon;

import android.view.View;

/**
 * The arrows of a coupon row (left or right, of any coupon style): open or close the row's details.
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
