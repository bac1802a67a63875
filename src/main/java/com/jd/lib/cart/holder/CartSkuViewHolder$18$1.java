/*
 * Left-button handler of the suit delete dialog; it only dismisses the dialog and leaves the cart
 * unchanged.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

class CartSkuViewHolder$18$1 implements View.OnClickListener {
    final CartSkuViewHolder$18 this$1;
    final JDDialog val$dialog;

    CartSkuViewHolder$18$1(CartSkuViewHolder$18 listener, JDDialog dialog) {
        this.this$1 = listener;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.val$dialog.dismiss();
    }
}
