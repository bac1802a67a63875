package com.jd.lib.cart;

import android.view.View;

/** A tap on the promotion-limit tip closes it. */
final class PopupClickListener implements View.OnClickListener {
    final JDShoppingCartFragment fragment;

    PopupClickListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePopupWindow(fragment.popupWindow);
    }
}
