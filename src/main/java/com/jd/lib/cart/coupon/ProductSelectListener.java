package com.jd.lib.cart.coupon;

import com.jd.lib.cart.engine.entity.CouponCombineOrderItemEntity;

/**
 * A tick on a cart item under a coupon: remembers the item so that the refreshed row shows it
 * again, and asks the list's listener to tick or untick it.
 */
final class ProductSelectListener implements CouponProductAdapter.OnItemClickListener {

    final CouponCombineOrderAdapter.ProductListHolder holder;
    final CouponCombineOrderItemEntity itemEntity;

    ProductSelectListener(CouponCombineOrderAdapter.ProductListHolder holder, CouponCombineOrderItemEntity itemEntity) {
        this.holder = holder;
        this.itemEntity = itemEntity;
    }

    @Override
    public void onItemClick(int index, boolean checked) {
        if (holder.getBindingAdapter() instanceof CouponCombineOrderAdapter) {
            CouponCombineOrderAdapter adapter = (CouponCombineOrderAdapter) holder.getBindingAdapter();
            adapter.pendingPosition = holder.position;
            adapter.pendingChildIndex = index;
        }
        if (holder.listener != null) {
            holder.listener.onItemSelected(checked, index, itemEntity);
        }
    }
}
