/*
 * Cancel-button listener for the delete or move-to-follow confirmation dialog: it sends a cancel
 * click event that matches the mode, then dismisses the dialog.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.ui.JDDialog;

/**
 * 删除和移到关注的确认弹框-->>取消
 */
class CartSkuViewHolder900$27 implements View.OnClickListener {

    /**
     * 外部 {@link CartSkuViewHolder900}
     */
    final CartSkuViewHolder900 holder;

    /**
     * 1：删除，2：移到关注
     */
    final int mode;

    /**
     * {@link JDDialog}
     */
    final JDDialog dialog;

    /**
     * 初始化
     *
     * @param holder    CartSkuViewHolder900
     * @param mode  int
     * @param dialog    {@link JDDialog}
     */
    CartSkuViewHolder900$27(CartSkuViewHolder900 holder, int mode, JDDialog dialog) {
        this.holder = holder;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Mode 2 reports the move-to-follow cancel and mode 1 reports the delete cancel; any other
        // mode sends no event.
        if (2 == mode) {
            CartUtils.sendClickData(holder.mContext,
                    "Shopcart_MovetoFollow_Cancel",
                    "",
                    holder.mContext, "");
        } else if (1 == mode) {
            CartUtils.sendClickData(holder.mContext,
                    "Shopcart_Deletepd_Cancel",
                    "",
                    holder.mContext, "");
        }
        // Dismissal runs for every mode, so an unknown mode still closes the dialog.
        dialog.dismiss();
    }
}
