// Stands in for the platform's LinearLayoutManager that survives data changed under a running
// layout: such a layout pass is dropped instead of crashing.
package com.weltetia.common.listui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.w("WrapContentLinearLayoutManager", "layout dropped: " + e);
        }
    }
}
