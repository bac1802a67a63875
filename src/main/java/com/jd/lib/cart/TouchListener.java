package com.jd.lib.cart;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** A touch on the list closes the open promotion detail; the touch itself goes on to the list. */
final class TouchListener implements RecyclerView.OnItemTouchListener {
    final JDShoppingCartFragment fragment;

    TouchListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && fragment.cartFootViewController != null
                && fragment.cartFootViewController.isAccountPromotionShown()) {
            fragment.cartFootViewController.hideAccountPromotion();
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
