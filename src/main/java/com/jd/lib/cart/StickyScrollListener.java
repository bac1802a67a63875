package com.jd.lib.cart;

import com.jd.lib.cart.ui.CartHideHeadLayout;

/** While the header scrolls away or back, bubbles anchored to rows would float off: they are closed. */
final class StickyScrollListener implements CartHideHeadLayout.OnScrolledListener {
    final JDShoppingCartFragment fragment;

    StickyScrollListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(int scrollY) {
        fragment.closePopupWindow(fragment.popupWindow);
        fragment.closePopupWindow(fragment.changePromotionPopupWindow);
    }
}
