/*
 * Holds a shop index, the row data and the groups, and on run hands all three to refreshCartData.
 */
package com.jd.lib.cart;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

final class NotifyRefreshListRunnable implements Runnable {
    final JDShoppingCartFragment fragment;
    /**
     * The three collections are kept by reference, so their contents at run time are what gets
     * drawn.
     */
    final SparseArray<Integer> shopIndex;
    final ArrayList<Object> allDatas;
    final List<Integer> mGroup;

    NotifyRefreshListRunnable(JDShoppingCartFragment fragment, SparseArray<Integer> shopIndex, ArrayList<Object> allDatas, List<Integer> mGroup) {
        this.fragment = fragment;
        this.shopIndex = shopIndex;
        this.allDatas = allDatas;
        this.mGroup = mGroup;
    }

    @Override
    public void run() {
        fragment.refreshCartData(shopIndex, allDatas, mGroup);
    }
}
