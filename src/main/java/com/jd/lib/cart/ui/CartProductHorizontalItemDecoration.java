/*
 * Spacing for a horizontal product RecyclerView: every item gets 12dp on its right, and only the
 * first item gets an 18dp left inset.
 */
package com.jd.lib.cart.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.sdk.utils.DPIUtil;

/**
 * 功能描述：横向商品列表的item装饰器
 */
public class CartProductHorizontalItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // The base call zeroes outRect, so items after the first keep a left offset of 0.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = DPIUtil.dip2px(12);
        // Uses the layout position, so the first item is picked by its place in the layout rather
        // than by its adapter index.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = DPIUtil.dip2px(18);
        }
    }
}
