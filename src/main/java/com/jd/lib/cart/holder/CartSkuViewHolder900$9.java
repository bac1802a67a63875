/*
 * Receives a new quantity for one sku inside a suit and clamps it to the range 1 to the maximum.
 * It shows the result in the count field and sets the add and reduce buttons to match. It then
 * builds a one-pack edit request that holds only this sku's new count and passes it to the
 * holder's view model. The operated sku is recorded first, and the request is sent only when the
 * holder's context is an IMyActivity.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.core.callback.CartCallbacks.NumChangeCallback;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

class CartSkuViewHolder900$9 implements NumChangeCallback {

    final CartSkuViewHolder900 holder;
    final int val$maxNum;
    final TextView val$childNumEt;

    final View val$addView;
    final View val$reduceView;

    final CartResponseSuit val$suitItem;
    final CartResponseSku val$crs;

    CartSkuViewHolder900$9(CartSkuViewHolder900 cartSkuViewHolder900, int i, TextView childNumEt, View addView, View reduceView, CartResponseSuit pack, CartResponseSku crs) {
        this.holder = cartSkuViewHolder900;
        this.val$maxNum = i;
        this.val$childNumEt = childNumEt;
        this.val$addView = addView;
        this.val$reduceView = reduceView;
        this.val$suitItem = pack;
        this.val$crs = crs;
    }

    @Override
    public void onCallBack(int newNum) {
        if (CartLog.isDebug) {
            CartLog.log("CartSkuViewHolderNew", " -->> newNum : " + newNum);
            CartLog.log("CartSkuViewHolderNew", " -->> getMaxNum() : " + this.val$maxNum);
        }

        // The maximum is tested first, so it wins even when it is below 1: maxNum 0 with newNum 0
        // gives 0. With maxNum 5, newNum 7 becomes 5, with add off and reduce on; at maxNum 1 both
        // buttons are off.
        if (newNum >= val$maxNum) {
            newNum = val$maxNum;
            this.val$childNumEt.setText(String.valueOf(newNum));
            if (val$maxNum <= 1) {
                this.holder.updateBtnState(this.val$addView, this.val$reduceView, false, false);
            } else {
                this.holder.updateBtnState(this.val$addView, this.val$reduceView, false, true);
            }
        } else if (newNum <= 1) {
            newNum = 1;
            val$childNumEt.setText("1");
            this.holder.updateBtnState(this.val$addView, this.val$reduceView, true, false);
        } else {
            this.val$childNumEt.setText(String.valueOf(newNum));
            this.holder.updateBtnState(this.val$addView, this.val$reduceView, true, true);
        }

        // The suit keeps its own count and type; only this sku's count changes.
        CartPackSummary pack = new CartPackSummary(this.val$suitItem.getSuitId(), Integer.valueOf(val$suitItem.getNum()), val$suitItem.getsType());
        pack.addSku(new CartSkuSummary(val$crs.getSkuId(), newNum, val$crs.storeId, val$crs.skuUuid));
        ArrayList<CartPackSummary> packItems = new ArrayList<>();
        packItems.add(pack);

        if (holder.sku != null) {
            holder.getViewModel().recordOperateSkuId(holder.sku.storeId, holder.sku.getSkuId(), true);
            CartSkuViewHolder900.currentOprateSku = holder.sku.getSkuId();
        }

        // With any other context the field and buttons have already changed, but no request is
        // sent.
        if (holder.mContext instanceof IMyActivity) {
            CartRequestParam p = new CartRequestParam().setMyActivity((IMyActivity)holder.mContext)
                    .setSkus(null).setPacks(packItems).setEffect(true).setEditView(false)
                    .setLoadingRootLayout(holder.getLoadingRootLayout());
            holder.getViewModel().editProductOrPackList(p);
        }
    }

    @Override
    public void onError() {}
}
