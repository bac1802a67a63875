package com.jd.lib.cart;

/** After the list changed, sets the tab row's background for the first visible row. */
final class HeaderRefreshRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    HeaderRefreshRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.layoutManager == null) {
            return;
        }
        fragment.changeTabMenuBg(fragment.layoutManager.findFirstVisibleItemPosition());
    }
}
