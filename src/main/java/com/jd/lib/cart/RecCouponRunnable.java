package com.jd.lib.cart;

/** Redraws the recommended-coupon row at position after a coupon was received. */
final class RecCouponRunnable implements Runnable {
    final JDShoppingCartFragment fragment;
    final int position;

    RecCouponRunnable(JDShoppingCartFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (fragment.recyclerView == null) {
            return;
        }
        fragment.notifyItemChanged(position);
    }
}
