/*
 * Click listener for the plus button of a quantity control. It records the clicked position and
 * plus type, drops repeated clicks, sends a click event and records the operated sku. It then asks
 * the holder to add one through addOrReduceOneWithSync, using the bounds and views captured at
 * construction.
 */
package com.jd.lib.cart.holder;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * 加
 */
class CartSkuViewHolder900$6 implements View.OnClickListener {

    /**
     * 外部 {@link CartSkuViewHolder900}
     */
    final CartSkuViewHolder900 holder;

    /**
     * 加减
     */
    final int maxNum;
    final TextView childNumEt;
    final View addView;
    final View reduceView;
    final int miniNum;
    final CartResponseSuit suitItem;
    final CartResponseSku crs;

    /**
     * 初始化
     */
    CartSkuViewHolder900$6(CartSkuViewHolder900 holder,
                           int maxNum, TextView childNumEt,
                           View addView, View reduceView, int miniNum, CartResponseSuit suitItem, CartResponseSku crs) {
        this.holder = holder;
        this.maxNum = maxNum;
        this.childNumEt = childNumEt;
        this.addView = addView;
        this.reduceView = reduceView;
        this.miniNum = miniNum;
        this.suitItem = suitItem;
        this.crs = crs;
    }

    @Override
    public void onClick(View v) {
        if (CartLog.isDebug) {
            CartLog.debug("CartSkuViewHolderNew", " initPromotionPackNumView -->> maxNum : " + maxNum);
        }

        // 记录当前点击的位置和加减类型
        CartHolder.AccessCheckPosition = holder.position;
        // Position and type are written to shared static fields before the repeat check, so even a
        // dropped click updates them; the minus listener runs the check first.
        CartHolder.AccessCheckType = CartHolder.AccessPlus;

        boolean repeat = holder.isRepeatClick();
        if (repeat) {
            return;
        }

        CartUtils.sendClickData(holder.mContext, "Productid_Number", "2_0",
                holder.mContext, "");

        if (holder.sku != null) {
            // 记录当前操作的skuId
            holder.getViewModel().recordOperateSkuId(holder.sku.storeId, holder.sku.getSkuId(), true);
            // The sku id is also kept in a static field shared by every holder instance, which
            // replaces the id from any earlier click.
            CartSkuViewHolder900.currentOprateSku = holder.sku.getSkuId();
        }

        // This matches the minus listener's call except that it passes 100 instead of 101.
        // marketingUnit is passed only when the holder has a sku, otherwise null.
        holder.addOrReduceOneWithSync(childNumEt, addView, reduceView,
                miniNum, maxNum, suitItem,
                crs, null,
                3, 100, holder.sku != null ? holder.sku.marketingUnit : null);
    }
}
