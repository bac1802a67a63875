/*
 * Long-press handler for a suit item. In edit mode it consumes the press and does nothing.
 * Otherwise it builds a cancel/delete dialog titled by configurable choose-operation text, with a
 * localized fallback. Cancel only dismisses and delete removes the suit. The dialog is shown only
 * while the fragment is attached, and this branch returns false, leaving the press unconsumed.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;

class CartSkuViewHolder$18 implements View.OnLongClickListener {
    final CartSkuViewHolder this$0;
    final CartResponseSuit val$suitItem;
    final CartResponseSuit val$parentSuitItem;

    CartSkuViewHolder$18(CartSkuViewHolder holder, CartResponseSuit suitItem, CartResponseSuit parentSuitItem) {
        this.this$0 = holder;
        this.val$suitItem = suitItem;
        this.val$parentSuitItem = parentSuitItem;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.this$0.getCartViewModel() != null && this.this$0.getCartViewModel().isEditStatus) {
            return true;
        } else {
            JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(this.this$0.mContext, CartUtils.getTextInfoWithDefaultValue("chooseOperate", this.this$0.mContext.getString(R.string.lib_cart_select_operate)), this.this$0.mContext.getString(R.string.lib_cart_common_cancel), this.this$0.mContext.getString(R.string.lib_cart_common_delete));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnLeftButtonClickListener(new CartSkuViewHolder$18$1(this, dialog));
            dialog.setOnRightButtonClickListener(new CartSkuViewHolder$18$2(this, dialog));
            // When the fragment is not added, the dialog is built but never displayed.
            if (((CartSkuHolderViewModel)this.this$0.getViewModel()).isFragmentAdded()) {
                dialog.show();
            }
            return false;
        }
    }
}
