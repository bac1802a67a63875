/*
 * Passes a click on the view it is set on to the fragment's clickScrollToTop.
 */
package com.jd.lib.cart;

import android.view.View;

final class ScrollTopClickListener implements View.OnClickListener {
    final JDShoppingCartFragment fragment;

    ScrollTopClickListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clickScrollToTop();
    }
}
