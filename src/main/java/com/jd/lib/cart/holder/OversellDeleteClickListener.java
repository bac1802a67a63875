/*
 * Confirm button of the oversell-delete dialog: it reports the Shopcart_OversellDelete_Ok click,
 * then asks the holder's view model to delete the listed products and passes along the fragment's
 * list layout.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.model.CartShopHolderViewModel;
import com.weltetia.common.cart.CartCommonUtil;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.ui.JDDialog;

import java.util.ArrayList;

class OversellDeleteClickListener implements View.OnClickListener {
    final CartShopViewHolder holder;
    final ArrayList deleteSingleProducts;
    final JDDialog dialog;

    OversellDeleteClickListener(CartShopViewHolder holder, ArrayList deleteSingleProducts, JDDialog dialog) {
        this.holder = holder;
        this.deleteSingleProducts = deleteSingleProducts;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CartCommonUtil.sendClickEvent(holder.mContext, "Shopcart_OversellDelete_Ok", "", holder.mContext, "");
        // Both deletion and dismissal need a cart fragment; without one the dialog stays open. The
        // delete also needs the context to be an IMyActivity, but the dialog is dismissed either
        // way.
        if (holder.getCartFragment() != null) {
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().deleteProductOrPackList((IMyActivity) holder.mContext, deleteSingleProducts,
                        null, holder.getCartFragment().listWrapLayout);
            }
            dialog.dismiss();
        }
    }
}
