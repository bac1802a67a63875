/*
 * Receives the quantity typed into the number editor and clamps it to the range 1..maxNum. It
 * writes the result back to the holder's quantity view and sets the plus and minus button states
 * to match. In edit mode the clamped number is applied locally. Otherwise it is sent as a single
 * sku summary in an edit request built from the activity context.
 */
package com.jd.lib.cart.holder;

import com.jd.lib.cart.core.callback.CartCallbacks;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

class CartSkuViewHolder$12 implements CartCallbacks.NumChangeCallback {
    final CartSkuViewHolder this$0;
    final int val$maxNum;

    CartSkuViewHolder$12(CartSkuViewHolder holder, int maxNum) {
        this.this$0 = holder;
        this.val$maxNum = maxNum;
    }

    /**
     * Failures are ignored, so the view and quantity stay as they were.
     */
    @Override
    public void onError() {
    }

    @Override
    public void onCallBack(int newNum) {
        if (Log.D) {
            Log.d("CartSkuViewHolder", " -->> newNum : " + newNum);
            Log.d("CartSkuViewHolder", " -->> getMaxNum() : " + this.val$maxNum);
        }

        // Clamp the entered number to [1, maxNum] and update the +/- buttons
        if (newNum >= this.val$maxNum) {
            newNum = this.val$maxNum;
            this.this$0.numEt.setText(String.valueOf(newNum));
            // For example, newNum 5 with maxNum 3 shows 3 with add off and reduce on. A maxNum of
            // 1 or less turns both buttons off, because that one value is both limits.
            if (this.val$maxNum <= 1) {
                this.this$0.updateBtnState(this.this$0.ibNumAdd, this.this$0.ibNumReduce, false, false);
            } else {
                this.this$0.updateBtnState(this.this$0.ibNumAdd, this.this$0.ibNumReduce, false, true);
            }
        } else if (newNum <= 1) {
            newNum = 1;
            this.this$0.numEt.setText(String.valueOf(newNum));
            this.this$0.updateBtnState(this.this$0.ibNumAdd, this.this$0.ibNumReduce, true, false);
        } else {
            this.this$0.numEt.setText(String.valueOf(newNum));
            this.this$0.updateBtnState(this.this$0.ibNumAdd, this.this$0.ibNumReduce, true, true);
        }

        if(this.this$0.getCartViewModel() != null && this.this$0.getCartViewModel().isEditStatus){
            this.this$0.updateEditedProductNum(null, this.this$0.sku, null, 1, newNum);
        }else{
            ArrayList skus = new ArrayList();
            skus.add(new CartSkuSummary(this.this$0.sku.getSkuId(), newNum));
            if (this.this$0.sku != null) {
                ((CartSkuHolderViewModel)this.this$0.getViewModel()).recordOperateSkuId(this.this$0.sku.getSkuId(), true);
            }
            // The request is sent only when the context is an IMyActivity. Otherwise the clamped
            // number is shown but never submitted.
            if(this.this$0.mContext instanceof IMyActivity){
                CartRequestParam param = new CartRequestParam()
                        .setMyActivity((IMyActivity)this.this$0.mContext)
                        .setSkus(skus)
                        .setPacks(null)
                        .setEffect(true)
                        .setEditView(false)
                        .setLoadingRootLayout(this.this$0.getLoadingRootLayout());
                ((CartSkuHolderViewModel)this.this$0.getViewModel()).editProductOrPackList(param);
            }

        }

    }
}
