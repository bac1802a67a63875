/*
 * Handles a tap on the quantity minus button. After a 500 ms repeat guard it reads the shown
 * quantity. At or below the minimum it shows a toast and reports a 3_1 click without changing
 * anything. Otherwise it reports 3_0 and lowers the quantity by one, locally in edit mode, or
 * through the syncing path after recording the sku id.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;

class CartSkuViewHolder$11 implements View.OnClickListener {
    final CartSkuViewHolder this$0;
    final TextView val$numEt;
    final int val$miniNum;
    final ImageButton val$ibNumAdd;
    final ImageButton val$ibNumReduce;
    final int val$maxNum;

    CartSkuViewHolder$11(CartSkuViewHolder holder, TextView numEt, int miniNum, ImageButton ibNumAdd, ImageButton ibNumReduce, int maxNum) {
        this.this$0 = holder;
        this.val$numEt = numEt;
        this.val$miniNum = miniNum;
        this.val$ibNumAdd = ibNumAdd;
        this.val$ibNumReduce = ibNumReduce;
        this.val$maxNum = maxNum;
    }

    @Override
    public void onClick(View view) {
        if (!this.this$0.isRepeatClick(500)) {
            // With miniNum 2, the text "2" gives the toast and "3" falls through and reduces. The
            // toast branch also needs a cart fragment; without one, the reduce branch runs even at
            // the minimum.
            if (this.val$numEt != null && Integer.parseInt(this.val$numEt.getText().toString()) <= this.val$miniNum && this.this$0.getCartFragment() != null) {
                this.this$0.getCartFragment().showEditProductCountToast(10, this.val$miniNum);
                CartUtils.sendClickData(this.this$0.mContext, "Productid_Number", "3_1", this.this$0.mContext, "");
            } else {
                CartUtils.sendClickData(this.this$0.mContext, "Productid_Number", "3_0", this.this$0.mContext, "");
                if(this.this$0.getCartViewModel() != null && this.this$0.getCartViewModel().isEditStatus){
                    // 101 is passed here where the plus listeners pass 100; the other trailing
                    // value stays 1.
                    this.this$0.addOrReduceByOne(this.val$numEt, this.val$ibNumAdd, this.val$ibNumReduce, this.val$miniNum, this.val$maxNum, null, this.this$0.sku, null, 1, 101);
                }else{
                    if (this.this$0.sku != null) {
                        ((CartSkuHolderViewModel)this.this$0.getViewModel()).recordOperateSkuId(this.this$0.sku.getSkuId(), true);
                    }
                    this.this$0.addOrReduceOneWithSync(this.val$numEt, this.val$ibNumAdd, this.val$ibNumReduce, this.val$miniNum, this.val$maxNum, null, this.this$0.sku, null, 1, 101);
                }
            }
        }

    }
}
