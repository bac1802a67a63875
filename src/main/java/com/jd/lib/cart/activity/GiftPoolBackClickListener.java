/*
 * Click handler that calls the owning gift pool fragment's closeActivity on every click, whatever
 * view was clicked.
 */
package com.jd.lib.cart.activity;

import android.view.View;

final class GiftPoolBackClickListener implements View.OnClickListener {
    final GiftPoolFragment fragment;

    GiftPoolBackClickListener(GiftPoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.closeActivity();
    }
}
