/*
 * Confirm-button listener for the same dialog. Mode 2 sends a confirm event, stores the sku id in
 * global state and asks the holder to add the sku to collection. Mode 1 sends a delete confirm
 * event and asks the holder to delete the sku. The dialog is dismissed in every mode.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.ui.JDDialog;

/**
 * 删除和移到关注的确认弹框-->>确定
 */
class CartSkuViewHolder900$28 implements View.OnClickListener {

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
    CartSkuViewHolder900$28(CartSkuViewHolder900 holder, int mode, JDDialog dialog) {
        this.holder = holder;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (2 == mode) {
            CartUtils.sendClickData(holder.mContext,
                    "Shopcart_MovetoFollow_Confirm",
                    "",
                    holder.mContext, "");
            // 保存移到关注的skuId
            CartGlobalState.getInstance().followSkuId = holder.sku.getSkuId();

            // The sku id is stored before addCollect runs, so global state already holds it when
            // that call starts.
            holder.addCollect(holder.sku, holder.suit);
        } else if (1 == mode) {
            CartUtils.sendClickData(holder.mContext,
                    "Shopcart_Deletepd_Confirm",
                    "",
                    holder.mContext, "");

            // The last argument is true only when the holder has a suit; for a standalone sku it
            // is false.
            holder.deleteProduct(holder.sku, holder.suit, null, null != holder.suit ? true : false);
        }
        dialog.dismiss();
    }
}
