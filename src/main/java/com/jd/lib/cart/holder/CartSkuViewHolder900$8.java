/*
 * Handles a tap on a sku's reduce button. A repeated tap is ignored. If the shown count is already
 * at or below the minimum, it shows a toast and stops. Otherwise it logs the click, records the
 * sku being operated on and passes the field, both buttons, the bounds, the suit and the sku to
 * the holder's add-or-reduce sync with the fixed arguments 3 and 101.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

class CartSkuViewHolder900$8 implements View.OnClickListener {
    final CartSkuViewHolder900 holder;
    final TextView val$childNumEt;
    final int val$miniNum;

    final View val$addView;
    final View val$reduceView;
    final int val$maxNum;
    final CartResponseSuit val$suitItem;
    final CartResponseSku val$crs;


    CartSkuViewHolder900$8(CartSkuViewHolder900 cartSkuViewHolder900,  TextView childNumEt, int i,  View addView,  View reduceView,int max, CartResponseSuit pack, CartResponseSku crs) {
        this.holder = cartSkuViewHolder900;
        this.val$childNumEt = childNumEt;
        this.val$miniNum = i;
        this.val$addView = addView;
        this.val$reduceView = reduceView;
        this.val$maxNum = max;
        this.val$suitItem = pack;
        this.val$crs = crs;
    }

    @Override
    public void onClick(View view) {

        if (holder.isRepeatClick()) {
            return;
        }

        // These static fields are shared by all holders and are set before the minimum check
        // returns, so even a blocked tap leaves them pointing at this row.
        CartHolder.AccessCheckPosition = this.holder.position;
        CartHolder.AccessCheckType = CartHolder.AccessMinus;

        // The field's text must parse as an int. With text 2 and minimum 2, 2 <= 2, so the toast
        // shows and nothing is reduced; text 3 goes on to the reduce. Without a fragment this
        // check cannot stop the reduce.
        if(val$childNumEt != null && Integer.parseInt(val$childNumEt.getText().toString()) <= val$miniNum
                && holder.getCartFragment() != null) {
            holder.getCartFragment().showEditProductCountToast(10, val$miniNum);
            CartUtils.sendClickData(holder.mContext, "Productid_Number", "3_1", holder.mContext, "");
            return;
        }

        CartUtils.sendClickData(holder.mContext, "Productid_Number", "3_0", holder.mContext, "");
        if (holder.sku != null){
            holder.getViewModel().recordOperateSkuId(holder.sku.storeId, holder.sku.getSkuId(), true);
            CartSkuViewHolder900.currentOprateSku = holder.sku.getSkuId();
        }

        holder.addOrReduceOneWithSync(val$childNumEt, val$addView, val$reduceView, val$miniNum, val$maxNum, val$suitItem, val$crs, null, 3, 101);

    }
}
