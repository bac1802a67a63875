/*
 * Runs as a posted task. It checks that the page is still alive and the entry is visible, then
 * reads and sets the once-only flag. Any second guide popup that is showing is replaced, and a new
 * one is built and shown anchored on subCartEntryText.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.ui.CartGuidePopupWindow;
import com.weltetia.common.utils.CommonBase;

/**
 * Points once at the sub-cart entry when the home-wish cart is among the sub carts: the picture
 * for the home-wish cart alone or for several entries. storageKey records that it was shown.
 */
final class HeadEntryGuideRunnable implements Runnable {
    final CartHeadViewController controller;
    final String storageKey;
    final boolean onlyShowSubsidy;

    HeadEntryGuideRunnable(CartHeadViewController controller, String storageKey, boolean onlyShowSubsidy) {
        this.controller = controller;
        this.storageKey = storageKey;
        this.onlyShowSubsidy = onlyShowSubsidy;
    }

    @Override
    public void run() {
        // Checked at run time, since the page may have finished or the fragment been removed after
        // posting.
        if (controller.activity == null || controller.activity.isFinishing() || !controller.fragment.isAdded()) {
            return;
        }
        if (controller.subCartEntryText == null || controller.subCartEntryText.getVisibility() != View.VISIBLE) {
            return;
        }
        // The flag kept under storageKey defaults to false, so the first run with a visible entry
        // shows the guide.
        if (CommonBase.getBooleanFromPreference(storageKey, Boolean.FALSE)) {
            return;
        }
        // Stored before the popup is built, so the guide never comes back, even if showing fails.
        CommonBase.putBooleanToPreference(storageKey, Boolean.TRUE);
        // The field is overwritten next, so a popup still showing would lose its only reference
        // unless dismissed here.
        if (controller.secondGuidePopupWindow != null && controller.secondGuidePopupWindow.isShowing()) {
            controller.secondGuidePopupWindow.dismiss();
        }
        controller.secondGuidePopupWindow = new CartGuidePopupWindow(controller.activity.getApplicationContext());
        controller.secondGuidePopupWindow.setLocateView(controller.subCartEntryText);
        controller.secondGuidePopupWindow.setLocateType(4);
        controller.secondGuidePopupWindow.setArrowFixWidth(DensityUtils.dip2px(13.0F));
        // The true case uses the picture for the home-wish cart alone, false the one for several
        // entries.
        controller.secondGuidePopupWindow.setBackground(onlyShowSubsidy ? R.drawable.lib_cart_home_wish_only_guide : R.drawable.lib_cart_home_wish_multi_guide);
        controller.secondGuidePopupWindow.setFreeHorizontalMargin(DensityUtils.dip2px(15.0F));
        controller.secondGuidePopupWindow.showAtLocation();
    }
}
