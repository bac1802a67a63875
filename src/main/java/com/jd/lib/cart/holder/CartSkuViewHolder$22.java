/*
 * Confirm-button handler for the same two dialog modes. Mode 2 reports the follow confirmation,
 * stores the holder's sku id as the shared collect sku id and adds the sku and suit to
 * collections. Mode 1 reports the delete confirmation and deletes the sku. Other modes only
 * dismiss the dialog.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.ui.JDDialog;

class CartSkuViewHolder$22 implements View.OnClickListener {
    final CartSkuViewHolder this$0;
    final int val$mode;
    final JDDialog val$dialog;

    CartSkuViewHolder$22(CartSkuViewHolder holder, int mode, JDDialog dialog) {
        this.this$0 = holder;
        this.val$mode = mode;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (2 == this.val$mode) {
            CartUtils.sendClickData(this.this$0.mContext, "Shopcart_MovetoFollow_Confirm", "", this.this$0.mContext, "");
            CartExposureState.getInstance().collectSkuId = this.this$0.sku.getSkuId();
            this.this$0.addCollect(this.this$0.sku, this.this$0.suit);
        } else if (1 == this.val$mode) {
            CartUtils.sendClickData(this.this$0.mContext, "Shopcart_Deletepd_Confirm", "", this.this$0.mContext, "");
            // The last flag is true exactly when the holder has a suit.
            this.this$0.deleteProduct(this.this$0.sku, this.this$0.suit, null, this.this$0.suit == null ? false : true);
        }

        this.val$dialog.dismiss();
    }
}
