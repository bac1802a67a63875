/*
 * Cancel button of the oversell-delete dialog: it reports the Shopcart_OversellDelete_No click and
 * dismisses the dialog it was given, without deleting anything.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.weltetia.common.cart.CartCommonUtil;
import com.weltetia.common.ui.JDDialog;

class OversellCancelClickListener implements View.OnClickListener {
    final CartShopViewHolder holder;
    final JDDialog dialog;

    OversellCancelClickListener(CartShopViewHolder holder, JDDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CartCommonUtil.sendClickEvent(holder.mContext, "Shopcart_OversellDelete_No", "", holder.mContext, "");
        dialog.dismiss();
    }
}
