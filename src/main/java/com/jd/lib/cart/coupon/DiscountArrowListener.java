package com.jd.lib.cart.coupon;

import android.view.View;

import com.weltetia.common.entity.cart.CartCouponEntry;

/**
 * The right arrow of a discount coupon: opens or closes the row's details.
 */
final class DiscountArrowListener implements View.OnClickListener {

    final CouponCombineOrderAdapter.CouponItemHolder holder;
    final CartCouponEntry entry;

    DiscountArrowListener(CouponCombineOrderAdapter.CouponItemHolder holder, CartCouponEntry entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemArrowClick(holder.getLayoutPosition());
        }
    }
}
