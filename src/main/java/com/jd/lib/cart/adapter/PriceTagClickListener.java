/*
 * Passes the position captured at bind time to the callback of the adapter the holder is bound to.
 */
package com.jd.lib.cart.adapter;

import android.view.View;

/**
 * Reports the tapped price tag's position to the adapter's callback (onEnd).
 */
final class PriceTagClickListener implements View.OnClickListener {
    final PriceTagRecycleViewAdapter.PriceTagViewHolder holder;
    final int position;

    PriceTagClickListener(PriceTagRecycleViewAdapter.PriceTagViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        // The adapter is looked up when the tap happens. A holder that is no longer bound to a
        // PriceTagRecycleViewAdapter, or whose adapter has a null callback, ignores the tap.
        if (holder.getBindingAdapter() instanceof PriceTagRecycleViewAdapter) {
            PriceTagRecycleViewAdapter adapter = (PriceTagRecycleViewAdapter) holder.getBindingAdapter();
            if (adapter.callback != null) {
                adapter.callback.onEnd(position);
            }
        }
    }
}
