/*
 * Posted as a task, it calls the fragment's onDataSetChanged when it runs.
 */
package com.jd.lib.cart;

final class SafeNotifyRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    SafeNotifyRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onDataSetChanged();
    }
}
