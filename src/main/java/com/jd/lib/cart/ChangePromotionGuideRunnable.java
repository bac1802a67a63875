/*
 * Posted as a task, it calls the fragment's handleChangePromotionGuideShow at run time and makes
 * no checks of its own.
 */
package com.jd.lib.cart;

final class ChangePromotionGuideRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    ChangePromotionGuideRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handleChangePromotionGuideShow();
    }
}
