/*
 * Base holder whose show method binds one share-list entity to the row's views.
 */
package com.jd.lib.cart.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.cart.engine.entity.CartShareBaseEntity;

public abstract class AbstractCartShareHolder extends RecyclerView.ViewHolder{
	public AbstractCartShareHolder(View itemView) {
		super(itemView);
	}

	public abstract void show(CartShareBaseEntity itemEntity);
}
