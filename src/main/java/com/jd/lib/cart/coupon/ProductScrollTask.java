/*
 * Reads the product adapter's pendingChildIndex, scrolls the holder's layout manager so that item
 * starts at offset 0, and resets the index to -1 so that later runs do nothing. A missing adapter
 * or layout manager leaves the index untouched.
 */
package com.jd.lib.cart.coupon;

import com.jd.lib.cart.engine.entity.CouponProductEntity;

import java.util.ArrayList;

/**
 * Posted after a coupon's item row is filled: scrolls it to the item last ticked there, once.
 */
final class ProductScrollTask implements Runnable {

    final CouponCombineOrderAdapter.ProductListHolder holder;
    final ArrayList<CouponProductEntity> productItems;

    ProductScrollTask(CouponCombineOrderAdapter.ProductListHolder holder, ArrayList<CouponProductEntity> productItems) {
        this.holder = holder;
        this.productItems = productItems;
    }

    @Override
    public void run() {
        CouponProductAdapter adapter = holder.adapter;
        if (adapter == null || holder.layoutManager == null) {
            return;
        }
        int index = adapter.pendingChildIndex;
        // An index beyond productItems, e.g. 5 with three items, is cleared without scrolling.
        if (index >= 0 && index < productItems.size()) {
            holder.layoutManager.scrollToPositionWithOffset(index, 0);
        }
        adapter.pendingChildIndex = -1;
    }
}
