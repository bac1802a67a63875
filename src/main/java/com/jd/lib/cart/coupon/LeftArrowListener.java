package com.jd.lib.cart.coupon;

import android.view.View;

import com.weltetia.common.entity.cart.CartCouponEntry;

/**
 * The left arrow of a multi-level discount coupon: opens or closes the row's details (the
 * discount levels).
 */
final class LeftArrowListener implements View.OnClickListener {

    final CouponCombineOrderAdapter.CouponItemHolder holder;
    final CartCouponEntry entry;
    final boolean isDiscountStyle;

    LeftArrowListener(CouponCombineOrderAdapter.CouponItemHolder holder, CartCouponEntry entry, boolean isDiscountStyle) {
        this.holder = holder;
        this.entry = entry;
        this.isDiscountStyle = isDiscountStyle;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemArrowClick(holder.getLayoutPosition());
        }
    }
}
