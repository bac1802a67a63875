package com.jd.lib.cart;

import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.coupon2.GuideDialog;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

/**
 * Shows the guide to the coupons the settle bar can receive, above the settle bar. It is shown
 * once; the stored flag keeps later settle bars from showing it again.
 */
final class GuideDialogRunnable implements Runnable {
    private static final String KEY_SHOWN = "cart_coupon_guide_dialog_shown";

    final JDShoppingCartFragment fragment;

    GuideDialogRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.thisActivity == null || fragment.thisActivity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        if (SharedPreferencesUtil.getBoolean(KEY_SHOWN, false)) {
            return;
        }
        if (fragment.cartGuideDialog != null && fragment.cartGuideDialog.isShowing()) {
            return;
        }
        SharedPreferencesUtil.putBoolean(KEY_SHOWN, true);
        fragment.cartGuideDialog = new GuideDialog(fragment.thisActivity);
        fragment.cartGuideDialog.setBottomPadding(DensityUtils.dp(50));
        fragment.cartGuideDialog.show();
    }
}
