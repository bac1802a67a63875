package com.jd.lib.cart.core.logging;

import android.view.View;

/**
 * A piece of work of the cart screen, run as a task or as the click of a view.
 */
public abstract class CartBaseTask implements Runnable, View.OnClickListener {

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }

    @Override
    public void onClick(View v) {
        execute();
    }
}
