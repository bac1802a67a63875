/*
 * Handles a tap on the quantity plus button. After a 500 ms repeat guard it reports a 2_0 number
 * click, then raises the quantity by one. In edit mode the change is made locally; otherwise it
 * goes through the syncing path. Both paths get the text view, buttons and bounds captured when
 * the listener was built.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;

class CartSkuViewHolder$10 implements View.OnClickListener {
    final CartSkuViewHolder this$0;
    /**
     * The view, buttons and min/max bounds are final copies taken at construction, so changed
     * bounds need a new listener.
     */
    final TextView val$numEt;
    final ImageButton val$ibNumAdd;
    final ImageButton val$ibNumReduce;
    final int val$miniNum;
    final int val$maxNum;

    CartSkuViewHolder$10(CartSkuViewHolder holder, TextView numEt, ImageButton ibNumAdd, ImageButton ibNumReduce, int miniNum, int maxNum) {
        this.this$0 = holder;
        this.val$numEt = numEt;
        this.val$ibNumAdd = ibNumAdd;
        this.val$ibNumReduce = ibNumReduce;
        this.val$miniNum = miniNum;
        this.val$maxNum = maxNum;
    }

    @Override
    public void onClick(View view) {
        if (!this.this$0.isRepeatClick(500)) {
            CartUtils.sendClickData(this.this$0.mContext, "Productid_Number", "2_0", this.this$0.mContext, "");
            if(this.this$0.getCartViewModel() != null && this.this$0.getCartViewModel().isEditStatus){
                // The trailing 1 and 100 go to both paths alike; the plus listeners pass 100 where
                // the minus listener passes 101.
                this.this$0.addOrReduceByOne(this.val$numEt, this.val$ibNumAdd, this.val$ibNumReduce, this.val$miniNum, this.val$maxNum, null, this.this$0.sku, null, 1, 100);
            }else{
                // Outside edit mode the holder's sku id is recorded as operated before the sync
                // call, when a sku is present.
                if (this.this$0.sku != null) {
                    ((CartSkuHolderViewModel)this.this$0.getViewModel()).recordOperateSkuId(this.this$0.sku.getSkuId(), true);
                }
                this.this$0.addOrReduceOneWithSync(this.val$numEt, this.val$ibNumAdd, this.val$ibNumReduce, this.val$miniNum, this.val$maxNum, null, this.this$0.sku, null, 1, 100);
            }
        }

    }
}
