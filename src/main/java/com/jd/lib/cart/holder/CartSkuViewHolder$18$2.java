/*
 * Right-button handler of the suit delete dialog. It deletes the suit captured by the enclosing
 * long-press listener, together with its parent suit and the flag true, then dismisses the dialog.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

class CartSkuViewHolder$18$2 implements View.OnClickListener {
    final CartSkuViewHolder$18 this$1;
    final JDDialog val$dialog;

    CartSkuViewHolder$18$2(CartSkuViewHolder$18 listener, JDDialog dialog) {
        this.this$1 = listener;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.this$1.this$0.deleteProduct(null, this.this$1.val$suitItem, this.this$1.val$parentSuitItem, true);
        this.val$dialog.dismiss();
    }
}
