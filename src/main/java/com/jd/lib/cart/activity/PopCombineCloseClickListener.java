/*
 * Close handler that finishes the owning combine-order activity on every click, the same action as
 * the back listener.
 */
package com.jd.lib.cart.activity;

import android.view.View;

final class PopCombineCloseClickListener implements View.OnClickListener {

    final PopCombineOrderActivity activity;

    PopCombineCloseClickListener(PopCombineOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
