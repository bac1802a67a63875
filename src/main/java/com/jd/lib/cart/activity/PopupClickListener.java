package com.jd.lib.cart.activity;

import android.view.View;

import com.jd.lib.cart.utils.CartJumpUtils;

/**
 * Tap on the popup that says one tab ships free now: closes it and switches to the tab it points
 * at (typePop, 0 normal, 1 fresh) the way a tap on that tab does.
 */
final class PopupClickListener implements View.OnClickListener {

    final CombineOrderActivity activity;
    final int type;
    final String toast;
    final int typePop;

    PopupClickListener(CombineOrderActivity activity, int type, String toast, int typePop) {
        this.activity = activity;
        this.type = type;
        this.toast = toast;
        this.typePop = typePop;
    }

    @Override
    public void onClick(View v) {
        // The value has the same "2_" (type 0) / "1_" prefix as the popup's exposure.
        CartJumpUtils.sendClickData(activity, "Shopcart_OrderFree_FreightFree", (type == 0 ? "2_" : "1_") + toast, activity, "", "ShopcartOrderFree_ZY");
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        if (typePop == 0) {
            activity.combineOrderText1Layout.performClick();
        } else if (typePop == 1) {
            activity.combineOrderText2Layout.performClick();
        }
    }
}
