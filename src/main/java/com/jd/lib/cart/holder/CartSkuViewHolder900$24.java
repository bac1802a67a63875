/*
 * Long-press listener for a cart item that builds a two-button dialog offering cancel or delete.
 * Its title text is looked up under the key "chooseOperate", with a string resource passed as the
 * default. The left button sends a cancel click event and closes the dialog. The right button asks
 * the holder to delete using the suit and parent suit captured at construction, then closes the
 * dialog.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;

/**
 * 长按事件：弹出删除确认框
 */
class CartSkuViewHolder900$24 implements View.OnLongClickListener {

    /**
     * 外部 {@link CartSkuViewHolder900}
     */
    final CartSkuViewHolder900 holder;

    /**
     * {@link CartResponseSuit}
     */
    final CartResponseSuit suitItem;

    /**
     * {@link CartResponseSuit}
     */
    final CartResponseSuit parentSuitItem;

    /**
     * 初始化
     *
     * @param holder    CartSkuViewHolder900
     * @param suitItem  {@link CartResponseSuit}
     * @param parentSuitItem    {@link CartResponseSuit}
     */
    CartSkuViewHolder900$24(CartSkuViewHolder900 holder, CartResponseSuit suitItem, CartResponseSuit parentSuitItem) {
        this.holder = holder;
        this.suitItem = suitItem;
        this.parentSuitItem = parentSuitItem;
    }

    @Override
    public boolean onLongClick(View view) {
        final JDDialog dialog = JDDialogFactory
                .getInstance()
                .createJdDialogWithStyle2(
                        holder.mContext,
                        CartUtils.getTextInfoWithDefaultValue("chooseOperate",
                                holder.mContext.getString(R.string.lib_cart_select_operate)),
                        holder.mContext.getString(R.string.lib_cart_common_cancel),
                        holder.mContext.getString(R.string.lib_cart_common_delete));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                CartUtils.sendClickData(holder.mContext, "Shopcart_Deletepd_Cancel",
                        "",
                        holder.mContext, "");
                dialog.dismiss();
            }
        });
        dialog.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Passes null in the first slot and true as the last argument, unlike the
                // single-item confirm handler, which passes the holder's sku.
                holder.deleteProduct(null, suitItem, parentSuitItem, true);
                dialog.dismiss();
            }
        });

        // The dialog is shown only while the view model reports its fragment as added; otherwise
        // it is built but never displayed.
        if (holder.getViewModel().isFragmentAdded()) {
            dialog.show();
        }
        // Returning false reports the long click as not consumed.
        return false;
    }
}
