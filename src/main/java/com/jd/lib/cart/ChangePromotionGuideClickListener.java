package com.jd.lib.cart;

import android.view.View;

/**
 * A tap on the change-promotion guide closes it and counts as a tap on the row's change-promotion
 * view it points at.
 */
final class ChangePromotionGuideClickListener implements View.OnClickListener {
    final JDShoppingCartFragment fragment;
    final View checkGuideView;

    ChangePromotionGuideClickListener(JDShoppingCartFragment fragment, View checkGuideView) {
        this.fragment = fragment;
        this.checkGuideView = checkGuideView;
    }

    @Override
    public void onClick(View v) {
        fragment.closePopupWindow(fragment.changePromotionPopupWindow);
        if (checkGuideView != null) {
            checkGuideView.performClick();
        }
    }
}
