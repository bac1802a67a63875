package com.jd.lib.cart.viewcontroller;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartSessionState;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartUtils;

import java.util.Map;

/**
 * The sub-cart entry beside the tabs: with several sub carts it opens their list under the tab row
 * (the arrow points up until the list closes, see HeadTabPopupDismissListener); with one it opens
 * that sub cart.
 */
final class HeadSubCartEntryClickListener implements View.OnClickListener {
    final CartHeadViewController controller;

    HeadSubCartEntryClickListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.fragment.isRepeatClick()) {
            return;
        }
        Map<String, Integer> subCarts = CartSessionState.getSubCartCountMap();
        if (subCarts.isEmpty()) {
            return;
        }
        CartUtils.onSubCartEntryClick();
        if (subCarts.size() > 1) {
            controller.showSubTabPopup(controller.getSubCartEntryView(), controller.tabLayout);
            CartFontUtils.applyFont(controller.subCartEntryText);
            Drawable upArrow = ContextCompat.getDrawable(controller.activity,
                    CartThemeUtils.getResId(R.drawable.lib_sub_cart_arrow_up, R.drawable.lib_sub_cart_arrow_up_dark));
            controller.subCartEntryText.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
            return;
        }
        for (String countKey : subCarts.keySet()) {
            CartJumpUtils.jumpToSubCart(controller.activity, countKey);
        }
    }
}
