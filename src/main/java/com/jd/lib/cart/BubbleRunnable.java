package com.jd.lib.cart;

import android.view.View;

/** Shows the bubble under its anchor once the anchor has been laid out. */
final class BubbleRunnable implements Runnable {
    final JDShoppingCartFragment fragment;
    final View anchor;

    BubbleRunnable(JDShoppingCartFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        if (fragment.popupWindow == null || fragment.thisActivity == null
                || fragment.thisActivity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        // An anchor without a window token is not attached, and a popup there would fail.
        if (anchor.getWindowToken() == null) {
            return;
        }
        fragment.popupWindow.showAsDropDown(anchor, 0, 0);
    }
}
