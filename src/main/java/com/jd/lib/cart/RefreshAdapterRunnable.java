/*
 * Posted as a task, it calls the fragment's refreshAdapter at run time.
 */
package com.jd.lib.cart;

final class RefreshAdapterRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    RefreshAdapterRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshAdapter();
    }
}
