/*
 * Click listener for the sku count button. It first ignores repeated clicks. If the shown count is
 * already at or below miniNum, it shows a count toast. Otherwise it changes the quantity by one
 * through the holder. In edit mode only the sku is passed to addOrReduceByOne; otherwise the sku
 * id is first recorded as operated on in the view model and addOrReduceOneWithSync also gets the
 * suit. Both branches send a click event under the same key, each with a different value.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * sku数量按钮点击事件监听
 */
class CartSkuViewHolder$4 implements View.OnClickListener {
    /**
     * All fields are captured once at construction, so the listener always acts on the views and
     * data of the row it was built for.
     */
    final CartSkuViewHolder holder;
    final TextView childNumEt;
    final int miniNum;
    final View addView;
    final View reduceView;
    final int maxNum;
    final CartResponseSku crs;
    final CartResponseSuit suitItem;
    CartSkuViewHolder$4(CartSkuViewHolder holder, TextView childNumEt, int miniNum, View addView, View reduceView, int maxNum, CartResponseSku crs, CartResponseSuit suitItem){
        this.holder = holder;
        this.childNumEt = childNumEt;
        this.miniNum = miniNum;
        this.addView = addView;
        this.reduceView = reduceView;
        this.maxNum = maxNum;
        this.crs = crs;
        this.suitItem = suitItem;
    }
    @Override
    public void onClick(View v) {
        if (holder.isRepeatClick()) {
            return;
        }
        // 数量已达最小值时只提示
        if (childNumEt != null && Integer.parseInt(childNumEt.getText().toString()) <= miniNum && holder.getCartFragment() != null) {
            holder.getCartFragment().showEditProductCountToast(10, miniNum);
            CartUtils.trackClick(holder.mContext, "Productid_Number", "3_1", holder.mContext, "");
        } else {
            CartUtils.trackClick(holder.mContext, "Productid_Number", "3_0", holder.mContext, "");
            // A null cart view model counts as not editing, so the synced path is taken.
            if (holder.getCartViewModel() != null && holder.getCartViewModel().isEditStatus) {
                holder.addOrReduceByOne(childNumEt, addView, reduceView, miniNum, maxNum, null, crs, null, 1, 101);
            } else {
                if (holder.sku != null) {
                    holder.getViewModel().recordOperateSkuId(holder.sku.getSkuId(), true);
                }
                holder.addOrReduceOneWithSync(childNumEt, addView, reduceView, miniNum, maxNum, suitItem, crs, null, 3, 101);

            }
        }
    }
}
