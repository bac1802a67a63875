/*
 * Long-press listener that forwards the gesture to the holder's nameTv by calling its
 * performLongClick, so this view gets the same long-press behaviour as nameTv; it returns false.
 */
package com.jd.lib.cart.holder;

import android.view.View;

/**
 * 长按转交给商品名称处理
 */
class CartSkuViewHolder900$25 implements View.OnLongClickListener {

    /**
     * 外部 {@link CartSkuViewHolder900}
     */
    final CartSkuViewHolder900 holder;

    /**
     * 初始化
     *
     * @param holder    CartSkuViewHolder900
     */
    CartSkuViewHolder900$25(CartSkuViewHolder900 holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.nameTv.performLongClick();
        return false;
    }
}
