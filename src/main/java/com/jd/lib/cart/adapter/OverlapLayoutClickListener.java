package com.jd.lib.cart.adapter;

import android.view.View;

/**
 * A tap on a coupon's detail row acts as a tap on its arrow.
 */
final class OverlapLayoutClickListener implements View.OnClickListener {
    final CartCouponsRecyclerViewAdapter adapter;
    final CartCouponsRecyclerViewAdapter.CouponViewHolder holder;

    OverlapLayoutClickListener(CartCouponsRecyclerViewAdapter adapter, CartCouponsRecyclerViewAdapter.CouponViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.overlapArrowView.performClick();
    }
}
