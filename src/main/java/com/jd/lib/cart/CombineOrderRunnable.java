/*
 * The constructor stores the shops, tab name and preferential summary, and run passes them, with
 * the fragment and its activity, to CartJumpUtils.sendPayMta.
 */
package com.jd.lib.cart;

import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartPreferentialSummary;
import com.weltetia.common.entity.cart.CartResponseShop;

import java.util.ArrayList;

/** Reports the settle tap with the selected items, off the main thread. */
final class CombineOrderRunnable implements Runnable {
    final JDShoppingCartFragment fragment;
    /**
     * The caller's list is kept by reference and not copied, so changes made to it before run are
     * reported.
     */
    final ArrayList<CartResponseShop> shopList;
    final String currTabName;
    final CartPreferentialSummary preferentialSummary;

    CombineOrderRunnable(JDShoppingCartFragment fragment, ArrayList<CartResponseShop> shopList, String currTabName, CartPreferentialSummary preferentialSummary) {
        this.fragment = fragment;
        this.shopList = shopList;
        this.currTabName = currTabName;
        this.preferentialSummary = preferentialSummary;
    }

    @Override
    public void run() {
        // thisActivity is read from the fragment when the task runs, not when it was built.
        CartJumpUtils.sendPayMta(shopList, fragment.thisActivity, fragment, currTabName, false, preferentialSummary);
    }
}
