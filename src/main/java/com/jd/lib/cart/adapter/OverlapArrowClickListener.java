/*
 * Flips the coupon's isOverLapOpen flag between 0 and 1, then asks the adapter to bind the
 * holder's row again so it draws the new state.
 */
package com.jd.lib.cart.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.common.entity.cart.CartCouponEntry;

/**
 * Opens or closes a coupon's detail rows (overlap, discount levels, info) and binds the row again.
 */
final class OverlapArrowClickListener implements View.OnClickListener {
    final CartCouponsRecyclerViewAdapter adapter;
    final CartCouponEntry coupon;
    final CartCouponsRecyclerViewAdapter.CouponViewHolder holder;

    OverlapArrowClickListener(CartCouponsRecyclerViewAdapter adapter, CartCouponEntry coupon, CartCouponsRecyclerViewAdapter.CouponViewHolder holder) {
        this.adapter = adapter;
        this.coupon = coupon;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Any value other than 0 counts as open and becomes 0.
        coupon.isOverLapOpen = coupon.isOverLapOpen == 0 ? 1 : 0;
        int position = holder.getAdapterPosition();
        // When the holder has no adapter position, as during a pending full layout, the whole list
        // is refreshed instead.
        if (position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
