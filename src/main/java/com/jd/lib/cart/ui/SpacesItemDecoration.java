/*
 * Adds spacing around the items of a RecyclerView laid out by a LinearLayoutManager and leaves no
 * gap at the outer ends of the list. Along the scroll axis the first item gets no leading space
 * and the last item no trailing space, while the sides across the axis always get their full
 * value.
 */
package com.jd.lib.cart.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;

    private int topBottom;

    public SpacesItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other layout managers get no offsets here, and outRect is left as passed in.
        if (parent != null && parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // Adjacent items each add the spacing, so the gap between them is doubled:
                // topBottom 8 gives 16 px between rows and 0 at the top and bottom of the list. A
                // single item is both first and last and gets no vertical spacing.
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = topBottom;
                }

                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = topBottom;
                }
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                // Horizontal lists apply the same rule with leftRight between columns, while top
                // and bottom always get topBottom.
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                    outRect.right = 0;
                } else {
                    outRect.right = leftRight;
                }

                outRect.top = topBottom;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = leftRight;
                }
                outRect.bottom = topBottom;
            }
        }
    }
}
