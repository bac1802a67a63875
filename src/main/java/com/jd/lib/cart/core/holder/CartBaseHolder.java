package com.jd.lib.cart.core.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.common.BaseActivity;

/**
 * Base of the older core row holders: the row view and the activity of the last bind.
 */
public class CartBaseHolder extends RecyclerView.ViewHolder {

    public View rootView;
    protected BaseActivity context;

    public CartBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /** Binds the row's data; keeps the activity for the row's later work. */
    public void show(BaseActivity context, Object object, int position) {
        this.context = context;
    }
}
