/*
 * Handles a pick in the sub-cart list. It closes the list popup if it is showing, reports the
 * entry click, then opens the chosen sub cart by its count key.
 */
package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.adapter.SubCartEntryAdapter;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartUtils;

/** A sub cart picked from the list closes the list and opens that sub cart. */
final class HeadSubCartItemClickListener implements SubCartEntryAdapter.OnItemClickListener {
    final CartHeadViewController controller;

    HeadSubCartItemClickListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(int position, String countKey) {
        if (controller.tabPopupWindow != null && controller.tabPopupWindow.isShowing()) {
            controller.tabPopupWindow.dismiss();
        }
        CartUtils.onSubCartEntryClick();
        // countKey is the same kind of key that the entry click passes when there is a single sub
        // cart.
        CartJumpUtils.jumpToSubCart(controller.activity, countKey);
    }
}
