/*
 * Non-edit check listener that inverts the sku's checked state and asks the view model to select
 * or unselect it. After ignoring repeated clicks, it logs the new state and records a click event.
 * It then wraps the sku in a pack built from the suit's id, count and type.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.corelib.utils.Log;

class CartSkuViewHolder$8 implements View.OnClickListener {
    final CartSkuViewHolder holder;
    final CartResponseSku crs;
    final CartResponseSuit suitItem;
    CartSkuViewHolder$8(CartSkuViewHolder holder, CartResponseSku crs, CartResponseSuit suitItem){
        this.holder = holder;
        this.crs = crs;
        this.suitItem = suitItem;
    }
    @Override
    public void onClick(View v) {
        if (holder.isRepeatClick()) {
            return;
        }

        boolean isChecked = !crs.isChecked();

        if (Log.D) {
            Log.d("CartSkuViewHolder", "isCheck unedit--> " + (isChecked ? "true" : "false"));
        }

        CartUtils.trackClick(holder.mContext, "Shopcart_CheckProd", (isChecked ? "1_" : "0_") + crs.getSkuId(), holder.mContext, "");
        CartPackSummary pack = new CartPackSummary(suitItem.getSuitId(),
                suitItem.getNum(), suitItem.getsType());
        pack.addSku(crs);
        // Both calls pass a null product list and the single pack. Both run only when the context
        // is an IMyActivity, so other contexts get the tracking event but no change.
        if (isChecked) {
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().selectOneProductOrPack((IMyActivity) holder.mContext, null, pack, holder.getLoadingRootLayout());
            }
        } else {
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().unSelectOneProductOrPack((IMyActivity) holder.mContext, null, pack, holder.getLoadingRootLayout());
            }
        }
    }
}
