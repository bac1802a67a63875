/*
 * Forwards a tap to the holder's freightIntroduceIv, so tapping this view runs whatever click
 * handling that view has.
 */
package com.jd.lib.cart.holder;

import android.view.View;

class FreightIntroduceClickListener implements View.OnClickListener {
    final CartShopViewHolder holder;

    FreightIntroduceClickListener(CartShopViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.freightIntroduceIv.performClick();
    }
}
