/*
 * Item decoration for the share grid that gives left and right insets only to item entries; group
 * rows and entries without a column get zero. The column comes from the entity's indexInParent
 * modulo spanCount, so each group's items restart at column 0.
 */
package com.jd.lib.cart.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.cart.adapter.CartShareRecyclerViewAdapter;
import com.jd.lib.cart.engine.entity.CartShareBaseEntity;
import com.jd.lib.cart.engine.entity.CartShareItemEntity;

/**
 * <p>购物车组件：分享组件使用</p>
 */
public class CartShareGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public CartShareGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only left and right are ever written; top and bottom keep whatever the caller passed in.
        if(parent == null || view == null || outRect == null){
            return;
        }

        int position = parent.getChildAdapterPosition(view); // item position
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Any adapter other than CartShareRecyclerViewAdapter gets no horizontal spacing.
        if(adapter == null || !(adapter instanceof CartShareRecyclerViewAdapter)){
            outRect.left = 0;
            outRect.right = 0;
        } else {
            CartShareRecyclerViewAdapter cadapter = (CartShareRecyclerViewAdapter) adapter;
            if(cadapter.isGroupAt(position)){
                outRect.left = 0;
                outRect.right = 0;
            } else {
                int column;
                CartShareBaseEntity entity = cadapter.getEntity(position);
                if(entity != null && entity instanceof CartShareItemEntity){
                    column = ((CartShareItemEntity)entity).indexInParent;
                } else {
                    // Non-item entities get column -1, which the check below turns into zero
                    // insets.
                    column = -1;
                }

                if(column <0 ){
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    column = column % spanCount; // item column
                    // Integer arithmetic: with spanCount 3 and spacing 45, includeEdge gives
                    // columns 0, 1, 2 a left inset of 45, 30, 15 and a right inset of 15, 30, 45.
                    // Each gap between cells therefore totals 45, and the outer edges also get 45.
                    if (includeEdge) {
                        outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                        outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                    } else {
                        // Without edges, the same numbers give left 0, 15, 30 and right 30, 15, 0,
                        // so the outer edges get none and the inner gaps still total 45.
                        outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                        outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                    }
                }
            }
        }
    }
}
