package com.jd.lib.cart.viewcontroller;

import android.view.View;

/** A tap on the dimmed area under the sub-cart list closes the list. */
final class HeadSubCartAlphaClickListener implements View.OnClickListener {
    final CartHeadViewController controller;

    HeadSubCartAlphaClickListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.tabPopupWindow != null && controller.tabPopupWindow.isShowing()) {
            controller.tabPopupWindow.dismiss();
        }
    }
}
