/*
 * Holds the cart fragment; each click hands the fragment's current popupWindow to
 * closePopupWindow, read at tap time rather than when the listener was built.
 */
package com.jd.lib.cart;

import android.view.View;

/** A tap on the bubble closes it. */
final class BubbleClickListener implements View.OnClickListener {
    final JDShoppingCartFragment fragment;

    BubbleClickListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePopupWindow(fragment.popupWindow);
    }
}
