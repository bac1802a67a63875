package com.jd.lib.cart;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.jd.lib.cart.core.ui.CartReyclerViewNestedScroll;
import com.weltetia.common.recommend.ScrollDispatchHelper;

/**
 * Nested scrolling of the cart list with the recommendations below it. The recommendations are
 * rows of the list itself (no nested scrolling child), so the list scrolls on its own: nothing is
 * intercepted or consumed here.
 */
final class NestedScrollHelperListener implements CartReyclerViewNestedScroll {
    final JDShoppingCartFragment fragment;

    NestedScrollHelperListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ScrollDispatchHelper.ScrollDispatchChild getScrollChildView() {
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child) {
        return false;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int scrollDispatchResult) {
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int scrollDispatchResult) {
        return false;
    }
}
