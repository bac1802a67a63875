/*
 * Posted as a task, it asks the view model to parse the empty cart without recommendations.
 */
package com.jd.lib.cart;

/** Shows the empty cart without recommendations. */
final class EmptyPageRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    EmptyPageRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without a view model, the run does nothing.
        if (fragment.getShopCartViewModel() != null) {
            fragment.getShopCartViewModel().parseCartEmptyNoRecData();
        }
    }
}
