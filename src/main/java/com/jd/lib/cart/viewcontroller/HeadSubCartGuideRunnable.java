/*
 * Shows a one-time guide bubble anchored to the sub-cart entry text. run first checks that the
 * page is still alive and that the entry is visible. It then writes the shown flag to preferences
 * before building the popup, and replaces any guide popup that is still showing.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.ui.CartGuidePopupWindow;
import com.weltetia.common.utils.CommonBase;

/** Points once at the "other" sub-cart entry, the first time several sub carts show. */
final class HeadSubCartGuideRunnable implements Runnable {
    /**
     * Preference key of the shown flag, read and written only through CommonBase.
     */
    private static final String KEY_SHOWN = "subCartEntryGuide";

    final CartHeadViewController controller;

    HeadSubCartGuideRunnable(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // A finishing activity or detached fragment ends the task with nothing shown and the flag
        // untouched, so the guide can still show on a later run.
        if (controller.activity == null || controller.activity.isFinishing() || !controller.fragment.isAdded()) {
            return;
        }
        if (controller.subCartEntryText == null || controller.subCartEntryText.getVisibility() != View.VISIBLE) {
            return;
        }
        if (CommonBase.getBooleanFromPreference(KEY_SHOWN, Boolean.FALSE)) {
            return;
        }
        // The flag is stored before the popup is built, so a failure while showing it does not
        // lead to a second attempt.
        CommonBase.putBooleanToPreference(KEY_SHOWN, Boolean.TRUE);
        // The controller field holds only one guide popup, so an older one still showing is
        // dismissed before the field is overwritten.
        if (controller.firstGuidePopupWindow != null && controller.firstGuidePopupWindow.isShowing()) {
            controller.firstGuidePopupWindow.dismiss();
        }
        controller.firstGuidePopupWindow = new CartGuidePopupWindow(controller.activity.getApplicationContext());
        controller.firstGuidePopupWindow.setLocateView(controller.subCartEntryText);
        controller.firstGuidePopupWindow.setLocateType(4);
        controller.firstGuidePopupWindow.setArrowFixWidth(DensityUtils.dip2px(13.0F));
        controller.firstGuidePopupWindow.setBackground(R.drawable.lib_cart_subcart_entry_guide_pic);
        controller.firstGuidePopupWindow.setFreeHorizontalMargin(DensityUtils.dip2px(15.0F));
        controller.firstGuidePopupWindow.showAtLocation();
    }
}
