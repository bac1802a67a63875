/*
 * Receives a new quantity from the number-change flow and clamps it to the range 1..maxNum. It
 * writes the clamped value into the count text and sets the add and reduce buttons' state to
 * match. In edit mode the value goes to the holder's edited-count record. Otherwise it becomes a
 * one-pack request built from the suit and this sku, which the view model sends to edit the cart.
 * onError does nothing.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.core.callback.CartCallbacks;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

class CartSkuViewHolder$5 implements CartCallbacks.NumChangeCallback {
    final CartSkuViewHolder holder;
    final int maxNum;
    final TextView childNumEt;
    final View addView;
    final View reduceView;
    final CartResponseSku crs;
    final CartResponseSuit suitItem;
    CartSkuViewHolder$5(CartSkuViewHolder holder, int maxNum, TextView childNumEt, View addView, View reduceView, CartResponseSku crs, CartResponseSuit suitItem){
        this.holder = holder;
        this.maxNum = maxNum;
        this.childNumEt = childNumEt;
        this.addView = addView;
        this.reduceView = reduceView;
        this.crs = crs;
        this.suitItem = suitItem;
    }

    @Override
    public void onCallBack(int newNum) {
        if (Log.D) {
            Log.d("CartSkuViewHolder", " -->> newNum : " + newNum);
            Log.d("CartSkuViewHolder", " -->> getMaxNum() : " + maxNum);
        }
        // The max check runs first, so with maxNum 1 every value maps to 1 and both flags are
        // false. With maxNum 5 and newNum 7, the text shows 5 and the flags are false, true.
        if (newNum >= this.maxNum) {
            newNum = maxNum;
            childNumEt.setText(String.valueOf(newNum));
            if (maxNum <= 1) {
                holder.updateBtnState(addView, reduceView, false, false);
            } else {
                holder.updateBtnState(addView, reduceView, false, true);
            }
        } else if (newNum <= 1) {
            newNum = 1;
            childNumEt.setText(String.valueOf(newNum));
            holder.updateBtnState(addView, reduceView, true, false);
        } else {
            childNumEt.setText(String.valueOf(newNum));
            holder.updateBtnState(addView, reduceView, true, true);
        }
        if (holder.getCartViewModel() != null && holder.getCartViewModel().isEditStatus) {
            holder.updateEditedProductNum(null, crs, null, 1, newNum);
        } else {
            // The request carries only packs: one pack with the suit's id, count and type, holding
            // this sku at the new count. The sku list is set to null.
            ArrayList<CartPackSummary> packList = new ArrayList<>();
            CartPackSummary pack = new CartPackSummary(suitItem.getSuitId(),
                    suitItem.getNum(), suitItem.getsType());
            pack.addSku(new CartSkuSummary(crs.getSkuId(), newNum));
            packList.add(pack);
            if (holder.sku != null) {
                holder.getViewModel().recordOperateSkuId(holder.sku.getSkuId(), true);
            }
            
            // The request is built and sent only when the context is an IMyActivity; otherwise the
            // text and buttons still change, but nothing is sent.
            if (holder.mContext instanceof IMyActivity) {
                CartRequestParam p = new CartRequestParam().setMyActivity((IMyActivity) holder.mContext)
                        .setSkus(null).setPacks(packList).setEffect(true).setEditView(false)
                        .setLoadingRootLayout(holder.getLoadingRootLayout());
                holder.getViewModel().editProductOrPackList(p);
            }
        }
    }

    @Override
    public void onError() {

    }
}
