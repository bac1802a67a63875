package com.jd.lib.cart.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.core.logging.CartLog;

/**
 * Vertical layout manager of the cart list. The list's data is replaced from the sync answers
 * while a layout pass may still be running; a layout that meets a shorter list than it started
 * with is dropped (the next pass lays out the new data) instead of ending the screen.
 */
public class CartLinearLayoutManager extends LinearLayoutManager {

    public CartLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            if (CartLog.isError) {
                e.printStackTrace();
            }
        }
    }
}
