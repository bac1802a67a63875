/*
 * Plus-button handler for a sku inside a promotion pack. It logs maxNum when debug logging is on.
 * Then, unless the click is a repeat, it reports a 2_0 number click and raises the captured sku's
 * quantity by one. In edit mode the change is made locally; otherwise it goes through the syncing
 * path with the pack's suit item.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.corelib.utils.Log;

class CartSkuViewHolder$3 implements View.OnClickListener {
    final CartSkuViewHolder this$0;
    final int val$maxNum;
    final TextView val$childNumEt;
    final View val$addView;
    final View val$reduceView;
    final int val$miniNum;
    final CartResponseSku val$crs;
    final CartResponseSuit val$suitItem;

    CartSkuViewHolder$3(CartSkuViewHolder holder, int maxNum, TextView childNumEt, View addView, View reduceView, int miniNum, CartResponseSku crs, CartResponseSuit suitItem) {
        this.this$0 = holder;
        this.val$maxNum = maxNum;
        this.val$childNumEt = childNumEt;
        this.val$addView = addView;
        this.val$reduceView = reduceView;
        this.val$miniNum = miniNum;
        this.val$crs = crs;
        this.val$suitItem = suitItem;
    }

    @Override
    public void onClick(View view) {
        if (Log.D) {
            Log.d("CartSkuViewHolder", " initPromotionPackNumView -->> maxNum : " + this.val$maxNum);
        }

        // Uses the no-argument repeat guard rather than the 500 ms interval the single-sku buttons
        // pass.
        if (!this.this$0.isRepeatClick()) {
            CartUtils.sendClickData(this.this$0.mContext, "Productid_Number", "2_0", this.this$0.mContext, "");
            if(this.this$0.getCartViewModel() != null && this.this$0.getCartViewModel().isEditStatus) {
                this.this$0.addOrReduceByOne(this.val$childNumEt, this.val$addView, this.val$reduceView, this.val$miniNum, this.val$maxNum, null, this.val$crs, null, 1, 100);
            }else{
                // This records the holder's sku id, while the quantity change below applies to the
                // captured crs.
                if (this.this$0.sku != null) {
                    ((CartSkuHolderViewModel)this.this$0.getViewModel()).recordOperateSkuId(this.this$0.sku.getSkuId(), true);
                }
                // Edit mode passes no suit and 1, while the sync path passes suitItem and 3. Both
                // pass 100, the value the plus listeners share.
                this.this$0.addOrReduceOneWithSync(this.val$childNumEt, this.val$addView, this.val$reduceView, this.val$miniNum, this.val$maxNum, this.val$suitItem, this.val$crs, null, 3, 100);
            }
        }

    }
}
