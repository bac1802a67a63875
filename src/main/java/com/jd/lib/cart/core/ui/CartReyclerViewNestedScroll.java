/*
 * Declares the nested-scroll hooks a cart list view exposes: the child that ScrollDispatchHelper
 * drives, touch interception, and start, pre-scroll and scroll callbacks, where onNestedScroll and
 * dispatchNestedPreScroll also take an extra scrollDispatchResult value.
 */
package com.jd.lib.cart.core.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.weltetia.common.recommend.ScrollDispatchHelper;

public interface CartReyclerViewNestedScroll {

    ScrollDispatchHelper.ScrollDispatchChild getScrollChildView();
    boolean onInterceptTouchEvent(MotionEvent event);
    boolean onStartNestedScroll(@NonNull View child);
    void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int scrollDispatchResult);
    void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed);
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int scrollDispatchResult);
}
