/*
 * Forwards a click on this view to the pack child checkbox through performClick, so the checkbox's
 * own click handling runs for both.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.CheckBox;

class CartSkuViewHolder$6 implements View.OnClickListener {
    final CartSkuViewHolder holder;
    final CheckBox packChildCb;
    CartSkuViewHolder$6(CartSkuViewHolder holder, CheckBox packChildCb){
        this.holder = holder;
        this.packChildCb = packChildCb;
    }

    @Override
    public void onClick(View v) {
        packChildCb.performClick();
    }
}
