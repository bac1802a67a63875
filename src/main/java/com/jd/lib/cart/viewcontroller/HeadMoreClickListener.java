/*
 * Handles taps on the title bar's more button: taps the fragment counts as repeats are dropped,
 * others send a click event and open the menu popup.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;

/** The "more" button opens the menu with messages and share. */
final class HeadMoreClickListener implements View.OnClickListener {
    final CartHeadViewController controller;

    HeadMoreClickListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so a dropped tap sends no click event either.
        if (controller.fragment.isRepeatClick()) {
            return;
        }
        CartUtils.sendClickData(controller.activity, "Shopcart_More", "", controller.activity, "");
        controller.showMoreMenuPopup();
    }
}
