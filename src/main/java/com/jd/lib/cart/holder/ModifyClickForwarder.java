/*
 * Lets another view reuse the modify action by calling performClick on the holder's modifyTv; it
 * does nothing when modifyTv is null.
 */
package com.jd.lib.cart.holder;

import android.view.View;

class ModifyClickForwarder implements View.OnClickListener {
    final CartExtraViewHolder holder;

    ModifyClickForwarder(CartExtraViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.modifyTv != null) {
            holder.modifyTv.performClick();
        }
    }
}
