package com.jd.lib.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.engine.entity.CartPlusItemEntity;

/**
 * Base of the rows of the cart's Plus list (guide banner and Plus products).
 */
public abstract class AbstractCartPlusHolder extends RecyclerView.ViewHolder {

    public AbstractCartPlusHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Binds the row to one item of the Plus list. */
    public abstract void show(CartPlusItemEntity bean);
}
