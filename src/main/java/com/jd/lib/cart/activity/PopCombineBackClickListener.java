/*
 * Click handler that finishes the owning combine-order activity on every click, regardless of
 * which view was clicked.
 */
package com.jd.lib.cart.activity;

import android.view.View;

final class PopCombineBackClickListener implements View.OnClickListener {
    final PopCombineOrderActivity activity;

    PopCombineBackClickListener(PopCombineOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
