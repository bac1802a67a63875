/*
 * Click listener for the minus button of a quantity control. It ignores repeated clicks, records
 * the clicked position and minus type, and refuses to go below the minimum before asking the
 * holder to remove one.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * 减
 */
class CartSkuViewHolder900$7 implements View.OnClickListener {

    /**
     * 外部 {@link CartSkuViewHolder900}
     */
    final CartSkuViewHolder900 holder;

    /**
     * 加减
     */
    final TextView childNumEt;
    final int miniNum;
    final View addView;
    final View reduceView;
    final int maxNum;
    final CartResponseSuit suitItem;
    final CartResponseSku crs;

    /**
     * 初始化
     */
    CartSkuViewHolder900$7(CartSkuViewHolder900 holder,
                           TextView childNumEt, int miniNum,
                           View addView, View reduceView, int maxNum, CartResponseSuit suitItem, CartResponseSku crs) {
        this.holder = holder;
        this.childNumEt = childNumEt;
        this.miniNum = miniNum;
        this.addView = addView;
        this.reduceView = reduceView;
        this.maxNum = maxNum;
        this.suitItem = suitItem;
        this.crs = crs;
    }

    @Override
    public void onClick(View v) {
        boolean repeat = holder.isRepeatClick();
        if (repeat) {
            return;
        }

        // 记录当前点击的位置和加减类型
        CartHolder.AccessCheckPosition = holder.position;
        CartHolder.AccessCheckType = CartHolder.AccessMinus;

        if (childNumEt != null) {
            // The current count is parsed from the text view, so its text must be a plain integer.
            int num = Integer.parseInt(childNumEt.getText()
                    .toString());
            // At or below the minimum, a toast is shown instead and the click ends. For example,
            // miniNum 1 and text "1" give the toast and event "3_1" with no change. If no fragment
            // is available, the check is skipped and the reduce goes ahead.
            if ((num <= miniNum) && (holder.getCartFragment() != null)) {
                holder.getCartFragment().showEditProductCountToast(10,
                        miniNum, holder.sku.marketingUnit);

                CartUtils.sendClickData(holder.mContext, "Productid_Number", "3_1",
                        holder.mContext, "");
                return;
            }
        }

        // Event "3_0" marks a reduce that passed the minimum check.
        CartUtils.sendClickData(holder.mContext, "Productid_Number", "3_0",
                holder.mContext, "");
        if (null != holder.sku) {
            // 记录当前操作的skuId
            holder.getViewModel().recordOperateSkuId(holder.sku.storeId, holder.sku.getSkuId(), true);
            CartSkuViewHolder900.currentOprateSku = holder.sku.getSkuId();
        }
        // The code 101 here differs from the 100 passed by the plus listener; the bounds, views
        // and items are passed through unchanged.
        holder.addOrReduceOneWithSync(childNumEt, addView, reduceView,
                miniNum, maxNum, suitItem,
                crs, null,
                3, 101, holder.sku.marketingUnit);
    }
}
