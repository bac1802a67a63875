package com.jd.lib.cart;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the tab row's background and the scroll-to-top button in step with the list. The checks
 * that look at the visible rows (change-promotion guide, see-similar) run when the list comes to
 * rest.
 */
final class ScrollListener extends RecyclerView.OnScrollListener {
    final JDShoppingCartFragment fragment;

    ScrollListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.curScrollState = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.handleRecyclerViewScrolledIdle();
        } else {
            fragment.isSeeSimilarThreadPause = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.layoutManager != null) {
            fragment.changeTabMenuBg(fragment.layoutManager.findFirstVisibleItemPosition());
        }
        if (fragment.scrollToTopView != null) {
            // The button shows once the list has scrolled past its first screen.
            boolean show = recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight();
            fragment.scrollToTopView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
