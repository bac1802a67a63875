/*
 * Click listener on the price view that opens the select-prices dialog. The dialog gets the sku's
 * selectable prices and a listener that applies the choice. The listener measures the price view
 * on screen to decide whether the dialog goes above or below it. It then pins the window to the
 * top-left and sets x and y from that measurement.
 */
package com.jd.lib.cart.holder;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jd.lib.cart.R;
import com.jd.lib.cart.dialog.SelectPricesDialog;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.sdk.utils.DPIUtil;

class CartSkuViewHolder$9 implements View.OnClickListener {
    final CartSkuViewHolder holder;
    CartSkuViewHolder$9(CartSkuViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CartUtils.trackClick(holder.mContext, "Shopcart_PlusChange", "", holder.mContext, "");
        CartSkuViewHolder$9$1 callBack = new CartSkuViewHolder$9$1(this);
        boolean isBelow = false;
        int[] location = new int[2];
        holder.priceTv.getLocationOnScreen(location);
        // 价格下方空间不足时弹窗显示在上方
        if (DPIUtil.getHeight() - holder.priceTv.getHeight() - location[1] <= holder.mContext.getResources().getDimension(R.dimen.lib_cart_select_prices_dialog_height)) {
            isBelow = true;
        } else {
            isBelow = false;
        }
        SelectPricesDialog priceDialog = new SelectPricesDialog(holder.mContext, holder.sku.getCanSelectPrices(), callBack, isBelow);
        Window dialogWindow = priceDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        // x is the view's left edge plus its arrow offset, minus the arrow's left distance inside
        // the dialog, so the dialog's arrow lines up with the price.
        params.x = location[0] + holder.priceTv.getArrowOffset() - (int)holder.mContext.getResources().getDimension(R.dimen.lib_cart_select_prices_dialog_arrow_left_distance);
        if (holder.mContext instanceof Activity) {
            // When isBelow is true, the window top is one dialog height above the view; otherwise
            // it sits just under the view. Both cases subtract the status bar height, and y stays
            // unchanged for contexts that are not an Activity.
            if (isBelow) {
                params.y = location[1] - (int)holder.mContext.getResources().getDimension(R.dimen.lib_cart_select_prices_dialog_height) - UnStatusBarTintUtil.getStatusBarHeight((Activity)holder.mContext);
            } else {
                params.y = location[1] - UnStatusBarTintUtil.getStatusBarHeight((Activity)holder.mContext) + holder.priceTv.getHeight();
            }
        }
        dialogWindow.setAttributes(params);
        // If the fragment is no longer added, the dialog is built and positioned but never shown.
        if (holder.getViewModel().isFragmentAdded()) {
            priceDialog.show();
        }
    }
}
