/*
 * Passes a tap on the order icon to the holder's addOnOrderIconClick, together with the text state
 * fixed when the listener was created.
 */
package com.jd.lib.cart.holder;

import android.view.View;

class OrderIconClickListener implements View.OnClickListener {
    final CartShopViewHolder holder;
    final String textState;

    OrderIconClickListener(CartShopViewHolder holder, String textState) {
        this.holder = holder;
        this.textState = textState;
    }

    @Override
    public void onClick(View view) {
        holder.addOnOrderIconClick(textState);
    }
}
