/*
 * Cancel-button handler shared by the move-to-follow and delete dialogs. Mode 2 reports a
 * follow-cancel click and mode 1 a delete-cancel click; any other mode reports nothing. The dialog
 * is dismissed in every case.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.ui.JDDialog;

class CartSkuViewHolder$21 implements View.OnClickListener {
    final CartSkuViewHolder this$0;
    final int val$mode;
    final JDDialog val$dialog;

    CartSkuViewHolder$21(CartSkuViewHolder holder, int mode, JDDialog dialog) {
        this.this$0 = holder;
        this.val$mode = mode;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (2 == this.val$mode) {
            CartUtils.sendClickData(this.this$0.mContext, "Shopcart_MovetoFollow_Cancel", "", this.this$0.mContext, "");
        } else if (1 == this.val$mode) {
            CartUtils.sendClickData(this.this$0.mContext, "Shopcart_Deletepd_Cancel", "", this.this$0.mContext, "");
        }

        this.val$dialog.dismiss();
    }
}
