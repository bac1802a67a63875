/*
 * Click handler that asks the owning gift pool fragment to dismiss its dialog on every click,
 * ignoring the clicked view.
 */
package com.jd.lib.cart.activity;

import android.view.View;

final class GiftPoolCloseClickListener implements View.OnClickListener {
    final GiftPoolFragment fragment;

    GiftPoolCloseClickListener(GiftPoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismissDialog();
    }
}
