/*
 * Adds nothing to CartHolder, so its rows rely entirely on inherited behavior.
 */
package com.jd.lib.cart.holder;

import android.view.View;

public class CartPlaceHolder extends CartHolder {
	
	public CartPlaceHolder(View itemView) {
		super(itemView);
	}
}
