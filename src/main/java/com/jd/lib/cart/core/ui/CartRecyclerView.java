package com.jd.lib.cart.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The cart list. While it scrolls it keeps the suspension view (the pinned shop header, a view
 * laid over the list) in step with the adapter's sections, and it hands nested scrolling and
 * touch interception to the helper of the recommend list below the cart rows.
 */
public class CartRecyclerView extends RecyclerView {

    /** Header states answered by {@link HeaderAdapter#getHeaderState(int)}. */
    public static final int HEADER_GONE = 0;
    public static final int HEADER_VISIBLE = 1;
    public static final int HEADER_PUSHED_UP = 2;

    /**
     * An adapter with sections whose first row floats as the pinned header.
     */
    public interface HeaderAdapter extends SectionIndexer {

        /** 0: no header at this first visible position, 1: header shown, 2: pushed by the next one. */
        int getHeaderState(int position);

        /** Binds the pinned header view to the section of {@code position}. */
        void configureHeader(View header, int position, int alpha, boolean isShow);
    }

    private View suspensionView;
    private CartReyclerViewNestedScroll nestedScrollHelper;

    public CartRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the view pinned over the top of the list and places it for the current scroll. */
    public void setSuspensionView(View view) {
        suspensionView = view;
        updateSuspensionView();
    }

    public void setCartRecyclerViewNestedScrollHelper(CartReyclerViewNestedScroll helper) {
        nestedScrollHelper = helper;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateSuspensionView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateSuspensionView();
    }

    /**
     * Shows, hides or pushes up the pinned header for the first visible row, as the adapter says.
     */
    void updateSuspensionView() {
        if (suspensionView == null || !(getAdapter() instanceof HeaderAdapter) || getChildCount() == 0) {
            if (suspensionView != null && getChildCount() == 0) {
                suspensionView.setVisibility(View.GONE);
            }
            return;
        }
        HeaderAdapter adapter = (HeaderAdapter) getAdapter();
        View first = getChildAt(0);
        int position = getChildAdapterPosition(first);
        if (position == NO_POSITION) {
            return;
        }
        int state = adapter.getHeaderState(position);
        if (state == HEADER_GONE) {
            suspensionView.setVisibility(View.GONE);
            return;
        }
        adapter.configureHeader(suspensionView, position, 255, true);
        suspensionView.setVisibility(View.VISIBLE);
        float offset = 0;
        if (state == HEADER_PUSHED_UP) {
            int headerHeight = suspensionView.getHeight();
            int bottom = first.getBottom();
            if (headerHeight > 0 && bottom < headerHeight) {
                offset = bottom - headerHeight;
            }
        }
        suspensionView.setTranslationY(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (nestedScrollHelper != null && nestedScrollHelper.onInterceptTouchEvent(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (nestedScrollHelper != null) {
            return nestedScrollHelper.onStartNestedScroll(child);
        }
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (nestedScrollHelper != null) {
            nestedScrollHelper.onNestedPreScroll(target, dx, dy, consumed);
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (nestedScrollHelper != null) {
            nestedScrollHelper.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
            return;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (nestedScrollHelper != null
                && nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)) {
            return true;
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }
}
