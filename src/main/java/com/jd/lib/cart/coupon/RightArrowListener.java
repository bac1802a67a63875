package com.jd.lib.cart.coupon;

import android.view.View;

import com.weltetia.common.entity.cart.CartCouponEntry;

/**
 * The right arrow of a coupon that adds up with others: opens or closes the row's details.
 */
final class RightArrowListener implements View.OnClickListener {

    final CouponCombineOrderAdapter.CouponItemHolder holder;
    final CartCouponEntry entry;
    final boolean isDiscountStyle;

    RightArrowListener(CouponCombineOrderAdapter.CouponItemHolder holder, CartCouponEntry entry, boolean isDiscountStyle) {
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
